/*
 * Row model for SklepOplata whose column set depends on the schema. load checks that the table
 * exists and whether it has an oplataid column. Every instance built afterwards declares OplataId
 * only when that column was found. Some fields pass a boolean third argument to their define
 * calls. clone copies values into a fresh instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

//----------------------------------------------------------------------------------------------------------------------------
public class StorePayment extends ParamBase implements Cloneable {
    private static boolean fTabelaIstnieje = false;
    /**
     * Set to true by load when the column list contains oplataid and never reset in this class, so
     * a later load on a schema without that column keeps the old value.
     */
    private static boolean fOplataIdDefined = false;

    private static String[] fKlucz = {"SklepId", "SklepOplataId"};
    private static String[] fMonitor = {"Zmiana"};
    private static String fTabela = "SklepOplata";

    //------------------------------------------------------------------------------------------------------------------------------
    public static void load(DbConnection connection,
                            boolean closeConnection) {
        // Both queries get false so the connection stays open for the second one; it is closed
        // only in finally, and only when closeConnection is true.
        try {
            fTabelaIstnieje = SqlDbQueries.tableExists(fTabela, connection, false);
            HashSet<String> columns = SqlDbQueries.getColumnNames(connection, fTabela, false);
            // The check uses the lowercase name oplataid.
            if (columns.contains("oplataid")) {
                fOplataIdDefined = true;
            }
        } catch (Throwable e) {
            // Errors are printed and swallowed; the flags keep their values, so if oplataid was
            // never found instances lack OplataId.
            e.printStackTrace();
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------
    public StorePayment() {
        super();
        fillFields(new FieldStruct());
    }

    //------------------------------------------------------------------------------------------------------------------------------
    private void fillFields(FieldAccessor record) {
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepOplataId", record);
        // Reads the static flag when the instance is built, so objects created before load never
        // get OplataId.
        if (fOplataIdDefined)
            defineInteger("OplataId", record);
        defineString("Nazwa", record);
        // The third argument is false for Typ, Rodzaj and Aktywny and true for every field from
        // DataOd on; the other fields use the two-argument form.
        defineInteger("Typ", record, false);
        defineInteger("Rodzaj", record, false);
        defineInteger("Aktywny", record, false);
        defineDate("Zmiana", record);
        defineInteger("SklepKBId", record);
        defineDate("DataOd", record, true);
        defineDate("DataDo", record, true);
        defineNumber("StawkaProc", record, true);
        defineNumber("Kwota", record, true);
        defineString("Komentarz", record, true);
        markAllSaved();
    }

    //------------------------------------------------------------------------------------------------------------------------------
    @Override
    public Object clone() {
        // The clone's own map, made in its constructor, receives this object's values.
        StorePayment result = new StorePayment();
        copyInto(result.params);
        return result;
    }
}
//----------------------------------------------------------------------------------------------------------------------------
