/*
 * Row model for SklepRapWartPoczDane, with five integer fields plus the number Wartosc. load
 * stores whether the table exists in a static flag shared by all instances. The constructor starts
 * each instance from an empty FieldStruct. clone gives a new instance whose own map receives this
 * object's values.
 */
package unnamed;

import java.util.HashMap;

//----------------------------------------------------------------------------------------------------------------------------
public class StoreOpeningValueData extends ParamBase implements Cloneable {
    /**
     * False until load runs; one result is shared by every instance.
     */
    private static boolean fTabelaIstnieje = false;

    /**
     * Lists five of the six columns fillFields defines; Wartosc is the one left out.
     */
    private String[] fKlucz = {"SklepId", "SklepRWPId", "SklepMagId", "Typ", "Numer"};
    private String[] fMonitor = {};
    private static String fTabela = "SklepRapWartPoczDane";

    //------------------------------------------------------------------------------------------------------------------------------
    public static void load(DbConnection connection,
                            boolean closeConnection) throws DataException {
        fTabelaIstnieje = SqlDbQueries.tableExists(fTabela, connection, closeConnection);
    }

    //------------------------------------------------------------------------------------------------------------------------------
    public StoreOpeningValueData() {
        super();
        fillFields(new FieldStruct());
    }

    //------------------------------------------------------------------------------------------------------------------------------
    private void fillFields(FieldAccessor record) {
        // A new map is assigned on each call, so fields from an earlier call do not carry over.
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepRWPId", record);
        defineInteger("SklepMagId", record);
        defineInteger("Typ", record);
        defineInteger("Numer", record);
        defineNumber("Wartosc", record);
        markAllSaved();
    }

    //------------------------------------------------------------------------------------------------------------------------------
    @Override
    public Object clone() {
        // The new instance already has its own map; copyInto fills it from this object.
        StoreOpeningValueData result = new StoreOpeningValueData();
        copyInto(result.params);
        return result;
    }
}
//----------------------------------------------------------------------------------------------------------------------------
