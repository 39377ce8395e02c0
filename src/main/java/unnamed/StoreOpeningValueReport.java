/*
 * Row model for SklepRapWartPocz, with integer fields, one string field and three date fields.
 * load records whether the table exists in a static flag shared by all instances. Each instance
 * starts from an empty FieldStruct. clone copies this object's values into a fresh instance's own
 * map.
 */
package unnamed;

import java.util.HashMap;

//----------------------------------------------------------------------------------------------------------------------------
public class StoreOpeningValueReport extends ParamBase implements Cloneable {
    /**
     * Set only by load; stays false until load has run.
     */
    private static boolean fTabelaIstnieje = false;

    /**
     * Names the first two columns that fillFields defines.
     */
    private String[] fKlucz = {"SklepId", "SklepRWPId"};
    /**
     * Names Zmiana, one of the three date fields declared below.
     */
    private String[] fMonitor = {"Zmiana"};
    private static String fTabela = "SklepRapWartPocz";

    //------------------------------------------------------------------------------------------------------------------------------
    public static void load(DbConnection connection,
                            boolean closeConnection) throws DataException {
        fTabelaIstnieje = SqlDbQueries.tableExists(fTabela, connection, closeConnection);
    }

    //------------------------------------------------------------------------------------------------------------------------------
    public StoreOpeningValueReport() {
        super();
        fillFields(new FieldStruct());
    }

    //------------------------------------------------------------------------------------------------------------------------------
    private void fillFields(FieldAccessor record) {
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepRWPId", record);
        defineInteger("TypRap", record);
        // Data, Wykonano and Zmiana are declared as dates, ParamTxt as a string and every other
        // field as an integer.
        defineDate("Data", record);
        defineInteger("Aktywny", record);
        defineInteger("Param1", record);
        defineInteger("Param2", record);
        defineInteger("Param3", record);
        defineString("ParamTxt", record);
        defineDate("Wykonano", record);
        defineDate("Zmiana", record);
        defineInteger("Wersja", record);
        markAllSaved();
    }

    //------------------------------------------------------------------------------------------------------------------------------
    @Override
    public Object clone() {
        // The clone's map comes from its own constructor, so the two objects never share one map.
        StoreOpeningValueReport result = new StoreOpeningValueReport();
        copyInto(result.params);
        return result;
    }
}
//----------------------------------------------------------------------------------------------------------------------------
