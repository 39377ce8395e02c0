/*
 * Row model for SklepPowiazanieUz, made of four integer fields. load records whether the table
 * exists. clone copies values into a fresh instance.
 */
package unnamed;

import java.util.HashMap;

public class StoreUserLink extends ParamBase implements Cloneable {
    private static boolean fTabelaIstnieje = false;

    /**
     * Lists the same four columns that fillFields defines.
     */
    private static String[] fKlucz = {"SklepId", "SklepUzId", "RodzajPow", "Id"};
    private static String fTabela = "SklepPowiazanieUz";

    public static void load(DbConnection connection,
                            boolean closeConnection) throws DataException {
        // There is no catch, so an exception from tableExists reaches the caller after the finally
        // block runs. closeConnection is given both to tableExists and to the close below.
        try {
            fTabelaIstnieje = SqlDbQueries.tableExists(fTabela, connection, closeConnection);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------
    public StoreUserLink() {
        super();
        fillFields(new FieldStruct());
    }

    //------------------------------------------------------------------------------------------------------------------------------
    private void fillFields(FieldAccessor record) {
        // A new map on each call, so fields never accumulate across calls.
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepUzId", record);
        defineInteger("RodzajPow", record);
        defineInteger("Id", record);
        markAllSaved();
    }

    //------------------------------------------------------------------------------------------------------------------------------
    @Override
    public Object clone() {
        // The clone's map is separate; copyInto fills it.
        StoreUserLink result = new StoreUserLink();
        copyInto(result.params);
        return result;
    }
}
