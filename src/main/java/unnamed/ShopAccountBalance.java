/*
 * Describes one row of the SklepKontoLoj table as a ParamBase parameter set keyed by SklepId and
 * SklepKontoId. load checks whether the table exists and keeps the answer in a static flag. The
 * constructor defines each column from an empty FieldStruct and then marks all of them saved.
 */
package unnamed;

import java.util.HashMap;

/**
 * Matches with SklepKontoLoj
 */
public class ShopAccountBalance extends ParamBase implements Cloneable {

    private static boolean loaded = false;
    private String _KeyFields[] = new String[]{"SklepId", "SklepKontoId"};
    private String _ChgFields[] = new String[]{"Zmiana"};
    private String _table = "SklepKontoLoj";

    public static void load(DbConnection conn, boolean closeConn) throws DataException {
        try {
            // Passes false so the check leaves the connection open; closing, when requested,
            // happens only in the finally block.
            loaded = SqlDbQueries.tableExists("SklepKontoLoj", conn, false); //$NON-NLS-1$
        } finally {
            if (closeConn)
                conn.close();
        }
    }

    public ShopAccountBalance() {
        FieldAccessor stru = new FieldStruct();
        fillFromRecord(stru);
    }

    private void fillFromRecord(FieldAccessor stru) {
        // A fresh map per call, so columns defined here never share storage with another instance.
        params = new HashMap();
        defineInteger("SklepId", stru);
        defineInteger("SklepKontoId", stru);
        defineInteger("SklepKontrId", stru);
        defineInteger("TypKonta", stru);
        defineInteger("Aktywne", stru);
        defineString("Nazwa", stru);
        defineNumber("StanPocz", stru);
        defineNumber("Stan", stru);
        defineDate("ZmianaStanu", stru);
        defineDate("Zmiana", stru);
        defineInteger("KontoId", stru);
        defineInteger("CentrKontoId", stru);
        markAllSaved();
    }

    //** Creates a copy of all parameters and values */
    @Override
    public Object clone() {
        // Builds a new instance with its own column definitions, then has copyInto fill that
        // instance's params from this one.
        ShopAccountBalance e = new ShopAccountBalance();
        copyInto(e.params);
        return e;
    }
}
