/*
 * Row model for SklepNrRej, with three integer fields and two string fields. load records whether
 * the table exists in a shared static flag. toRecord is overridden to pass straight through to the
 * base class. clone copies values into a fresh instance.
 */
package unnamed;

import java.util.HashMap;

//----------------------------------------------------------------------------------------------------------------------------
public class StoreReceiptNumberRegister extends ParamBase implements Cloneable {
    /**
     * False until load runs; shared by all instances.
     */
    private static boolean fTabelaIstnieje = false;

    /**
     * Names the first three of the five columns fillFields defines.
     */
    private String[] fKlucz = {
            "SklepId",
            "SklepKontrId",
            "NrFormat"
    };
    private String[] fMonitor = {};
    private String fTabela = "SklepNrRej";

    //------------------------------------------------------------------------------------------------------------------------------
    public static void load(DbConnection connection,
                            boolean closeConnection) throws DataException {
        // closeConnection goes straight to tableExists; load closes nothing itself.
        fTabelaIstnieje = SqlDbQueries.tableExists("SklepNrRej", connection, closeConnection);
    }

    //------------------------------------------------------------------------------------------------------------------------------
    public StoreReceiptNumberRegister() {
        super();
        fillFields(new FieldStruct());
    }

    //------------------------------------------------------------------------------------------------------------------------------
    private void fillFields(FieldAccessor record) {
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepKontrId", record);
        defineString("NrFormat", record);
        defineString("NrWpisany", record);
        defineInteger("WyborKart", record);
        markAllSaved();
    }

    //------------------------------------------------------------------------------------------------------------------------------
    @Override
    public FieldAccessor toRecord(boolean markAsReadOnly) throws DataException {
        // Passes markAsReadOnly on unchanged, and any DataException from the base call propagates.
        return super.toRecord(markAsReadOnly);
    }

    //------------------------------------------------------------------------------------------------------------------------------
    @Override
    public Object clone() {
        // copyInto writes into the new instance's own map.
        StoreReceiptNumberRegister result = new StoreReceiptNumberRegister();
        copyInto(result.params);
        return result;
    }
}
//----------------------------------------------------------------------------------------------------------------------------
