/*
 * Row model for SklepRegulaAsort, with four integer fields and the string SklepAsNazwa. load
 * records whether the table exists in a static flag shared by all instances. Each instance starts
 * from a blank FieldStruct. clone copies values into a fresh instance's own map.
 */
package unnamed;

import java.util.HashMap;

//----------------------------------------------------------------------------------------------------------------------------
public class StoreRuleAssortment extends ParamBase implements Cloneable {
    /**
     * Set only by load; false until it runs.
     */
    private static boolean fTabelaIstnieje = false;

    /**
     * Names four of the five columns fillFields defines; SklepAsNazwa is left out.
     */
    private String[] fKlucz = {"SklepId", "SklepRegulaId", "SklepAsId", "Znaczenie"};
    private String[] fMonitor = {};
    private String fTabela = "SklepRegulaAsort";

    //------------------------------------------------------------------------------------------------------------------------------
    public static void load(DbConnection connection,
                            boolean closeConnection) throws DataException {
        // closeConnection goes to tableExists; load does no closing of its own.
        fTabelaIstnieje = SqlDbQueries.tableExists("SklepRegulaAsort", connection, closeConnection);
    }

    //------------------------------------------------------------------------------------------------------------------------------
    public StoreRuleAssortment() {
        super();
        fillFields(new FieldStruct());
    }

    //------------------------------------------------------------------------------------------------------------------------------
    private void fillFields(FieldAccessor record) {
        // A fresh map on each call, so no fields remain from a previous call.
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepRegulaId", record);
        defineInteger("SklepAsId", record);
        defineInteger("Znaczenie", record);
        defineString("SklepAsNazwa", record);
        markAllSaved();
    }

    //------------------------------------------------------------------------------------------------------------------------------
    @Override
    public Object clone() {
        // copyInto fills the clone's separate map.
        StoreRuleAssortment result = new StoreRuleAssortment();
        copyInto(result.params);
        return result;
    }
}
//----------------------------------------------------------------------------------------------------------------------------
