/*
 * Row model for the SklepNrRejKarta table, with three integer fields and the string NrFormat. The
 * static load records whether that table exists, and every instance reads that result from one
 * shared flag. clone builds a fresh instance and has this object's values written into that
 * instance's own map.
 */
package unnamed;

import java.util.HashMap;

//----------------------------------------------------------------------------------------------------------------------------
public class StoreCardReceiptNumber extends ParamBase implements Cloneable {
    /**
     * Set only by load and shared by every instance; it stays false until load has run.
     */
    private static boolean fTabelaIstnieje = false;

    /**
     * Names the same four columns that fillFields defines, in the same order.
     */
    private String[] fKlucz = {"SklepId", "SklepKontrId", "NrFormat", "SklepKartaId"};
    private String[] fMonitor = {};
    private static String fTabela = "SklepNrRejKarta";

    //------------------------------------------------------------------------------------------------------------------------------
    public static void load(DbConnection connection,
                            boolean closeConnection) throws DataException {
        fTabelaIstnieje = SqlDbQueries.tableExists(fTabela, connection, closeConnection);
    }

    //------------------------------------------------------------------------------------------------------------------------------
    public StoreCardReceiptNumber() {
        super();
        // Starts from an empty FieldStruct, so a new instance begins from a blank record rather
        // than a database row.
        fillFields(new FieldStruct());
    }

    //------------------------------------------------------------------------------------------------------------------------------
    private void fillFields(FieldAccessor record) {
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepKontrId", record);
        defineString("NrFormat", record);
        defineInteger("SklepKartaId", record);
        markAllSaved();
    }

    //------------------------------------------------------------------------------------------------------------------------------
    @Override
    public Object clone() {
        // The new instance's constructor gives it its own HashMap, so the clone never shares this
        // object's map; copyInto then fills that map.
        StoreCardReceiptNumber result = new StoreCardReceiptNumber();
        copyInto(result.params);
        return result;
    }
}
//----------------------------------------------------------------------------------------------------------------------------
