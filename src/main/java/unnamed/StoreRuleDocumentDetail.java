/*
 * Row model for SklepRegulaDokSzczeg, with five integer key-like fields and three parameter fields
 * of different types. load records whether the table exists in a static flag. Each instance starts
 * blank. clone copies values into a fresh instance.
 */
package unnamed;

import java.util.HashMap;

public class StoreRuleDocumentDetail extends ParamBase implements Cloneable {
    private static boolean fTabelaIstnieje = false;

    /**
     * Names the first five of the eight fields fillFields defines.
     */
    private static String[] fKlucz = {
            "SklepId", "SklepDokId", "SklepRegulaId", "Kolejnosc", "Znaczenie"
    };
    private String[] fMonitor = {};
    private static String fTabela = "SklepRegulaDokSzczeg";

    public static void load(DbConnection connection,
                            boolean closeConnection) throws DataException {
        // closeConnection is handed to tableExists unchanged.
        fTabelaIstnieje = SqlDbQueries.tableExists(fTabela, connection, closeConnection);
    }


    public StoreRuleDocumentDetail() {
        super();
        fillFields(new FieldStruct());
    }


    private void fillFields(FieldAccessor record) {
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepDokId", record);
        defineInteger("SklepRegulaId", record);
        defineInteger("Kolejnosc", record);
        defineInteger("Znaczenie", record);
        // Param1, Param2 and Param3 are an integer, a number and a string, in that order.
        defineInteger("Param1", record);
        defineNumber("Param2", record);
        defineString("Param3", record);
        markAllSaved();
    }


    @Override
    public Object clone() {
        // copyInto fills the clone's own map.
        StoreRuleDocumentDetail result = new StoreRuleDocumentDetail();
        copyInto(result.params);
        return result;
    }
}
