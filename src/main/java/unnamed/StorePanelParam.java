/*
 * Row model for SklepPanelParam, holding a name/value pair per panel. load checks whether the
 * table exists and isLoaded reports that result. The constructor declares two integer fields and
 * two string fields on a blank record. clone copies values into a fresh instance.
 */
package unnamed;

import java.util.HashMap;

//SklepPanelParam
public class StorePanelParam extends ParamBase implements Cloneable {
    private static boolean fTabelaIstnieje = false;

    /**
     * Names three of the four columns fillFields defines; ParWartosc is left out.
     */
    private static String[] fKlucz = {"SklepId", "SklepPanelId", "ParNazwa"};
    private static String fTabela = "SklepPanelParam";

    /**
     * False until load has found the table.
     */
    public static boolean isLoaded() {
        return fTabelaIstnieje;
    }

    public static void load(DbConnection connection,
                            boolean closeConnection) {
        // Errors from the check are printed and swallowed; the flag keeps its previous value.
        try {
            fTabelaIstnieje = SqlDbQueries.tableExists("SklepPanelParam", connection, closeConnection);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    public StorePanelParam() {
        super();
        fillFields(new FieldStruct());
    }

    //------------------------------------------------------------------------------------------------------------------------------
    private void fillFields(FieldAccessor record) {
        // The map is replaced on each call.
        params = new HashMap();
        defineInteger("SklepId", record);
        defineInteger("SklepPanelId", record);
        defineString("ParNazwa", record);
        defineString("ParWartosc", record);

        markAllSaved();
    }

    @Override
    public Object clone() {
        // The clone gets its own map, then receives this object's values.
        StorePanelParam result = new StorePanelParam();
        copyInto(result.params);
        return result;
    }
}
