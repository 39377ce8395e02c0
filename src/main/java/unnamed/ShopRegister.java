/*
 * Describes one row of the SklepKontrSklep table as a ParamBase parameter set keyed by SklepId and
 * SklepKontrId. load checks whether the table exists and stores the answer in a static flag. The
 * constructor defines each column from an empty FieldStruct and marks all of them saved.
 */
package unnamed;

import java.util.HashMap;

/**
 * Matches with SklepKontrSklep
 */
public class ShopRegister extends ParamBase {

    private static boolean loaded = false;
    /**
     * Declared static here, so every instance shares these values, unlike the per-instance arrays
     * in the sibling classes.
     */
    private static String _KeyFields[] = new String[]{"SklepId", "SklepKontrId"};
    private static String _table = "SklepKontrSklep";

    public static void load(DbConnection conn, boolean closeConn) {
        try {
            // Uses the static table name and passes false, so the connection stays open until the
            // finally block.
            loaded = SqlDbQueries.tableExists(_table, conn, false);
        } catch (Throwable th) {
            // Errors are printed and swallowed, leaving loaded unchanged.
            th.printStackTrace();
        } finally {
            if (closeConn)
                conn.close();
        }
    }

    public ShopRegister() {
        FieldAccessor stru = new FieldStruct();
        fillFromRecord(stru);
    }

    private void fillFromRecord(FieldAccessor stru) {
        params = new HashMap();
        defineInteger("SklepId", stru);
        defineInteger("SklepKontrId", stru);
        defineInteger("SklepMagId", stru);
        defineInteger("NrSklepu", stru);
        defineString("NrSeryjny", stru);
        defineInteger("Rola", stru);
        defineInteger("PelnyImport", stru);
        defineDate("PotwEksport", stru);
        defineDate("OstImport", stru);
        defineDate("WymImport", stru);
        defineDate("OstEksport", stru);
        defineTimestamp("DataBO", stru, true);
        defineInteger("KolejnyWDniuBO", stru);
        defineString("KodKraju", stru);
        defineTimestamp("OkrZamkniety", stru, true);
        markAllSaved();
    }


    //** Creates a copy of all parameters and values */
    @Override
    public Object clone() {
        // Builds a blank instance, then has copyInto fill its params from this object.
        ShopRegister e = new ShopRegister();
        copyInto(e.params);
        return e;
    }
}
