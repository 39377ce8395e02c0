/*
 * Row model for SklepKthTypOs with three integer fields. load records in a shared static flag
 * whether the table exists, and clone copies values into a fresh instance.
 */
package unnamed;

import java.util.HashMap;

public class StoreKthTypOs extends ParamBase implements Cloneable {
    private static boolean fTabelaIstnieje = false;

    private static String[] fKlucz = {
            "Sklep",
            "SklepKontrId",
            "SklepTypOsId"
    };
    private static String[] fMonitor = {};
    private static String fTabela = "SklepKthTypOs";

    public static void load(DbConnection connection,
                            boolean closeConnection) throws DataException {
        fTabelaIstnieje = SqlDbQueries.tableExists(fTabela, connection, closeConnection);
    }

    public StoreKthTypOs() {
        super();
        fillFields(new FieldStruct());
    }

    /**
     * Declares SklepId, SklepKontrId and SklepTypOsId on a new map, passing record to each define
     * call.
     */
    private void fillFields(FieldAccessor record) {
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepKontrId", record);
        defineInteger("SklepTypOsId", record);
        markAllSaved();
    }

    @Override
    public Object clone() {
        // The clone gets its own map from its constructor; copyInto then writes this object's
        // values into it.
        StoreKthTypOs result = new StoreKthTypOs();
        copyInto(result.params);
        return result;
    }
}
