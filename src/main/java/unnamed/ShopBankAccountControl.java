/*
 * Describes one row of the SklepKontoBankoweKontr table as a ParamBase parameter set keyed by
 * SklepId and SklepKBKId. load records in a static flag whether the table exists. The constructor
 * defines each column from an empty FieldStruct, three of them through the three-argument define
 * call, and then marks all of them saved.
 */
package unnamed;

import java.util.HashMap;

/**
 * Matches with SklepKontoBankoweKontr
 */

public class ShopBankAccountControl extends ParamBase implements Cloneable {

    private static boolean loaded = false;
    private String _KeyFields[] = new String[]{"SklepId", "SklepKBKId"};
    /**
     * Empty, unlike the change-field list in ShopAccountBalance.
     */
    private String _ChgFields[] = new String[]{};
    private String _table = "SklepKontoBankoweKontr";

    public static void load(DbConnection conn, boolean closeConn) {
        try {
            loaded = SqlDbQueries.tableExists("SklepKontoBankoweKontr", conn, closeConn); //$NON-NLS-1$
        } catch (Throwable th) {
            // Failures are printed and swallowed, so loaded keeps whatever value it had before.
            th.printStackTrace();
        } finally {
            if (closeConn)
                conn.close();
        }
    }

    public ShopBankAccountControl() {
        FieldAccessor stru = new FieldStruct();
        fillFromRecord(stru);
    }

    private void fillFromRecord(FieldAccessor stru) {
        params = new HashMap();
        defineInteger("SklepId", stru);
        defineInteger("SklepKBKId", stru);
        defineInteger("KBKId", stru);
        defineString("Nazwa", stru);
        defineString("Numer", stru);
        defineInteger("Domyslne", stru, false);
        defineInteger("Typ", stru, false);
        defineInteger("SklepKontrId", stru);
        defineInteger("SklepBankId", stru);
        defineInteger("SklepWalId", stru, false);
        defineInteger("PowSklepKBKId", stru);
        defineInteger("WykazVat", stru);
        defineInteger("Aktywne", stru, false);
        markAllSaved();
    }

    //** Creates a copy of all parameters and values */
    @Override
    public Object clone() {
        // The new instance defines its own columns first, and copyInto then fills its params from
        // this object.
        ShopBankAccountControl e = new ShopBankAccountControl();
        copyInto(e.params);
        return e;
    }
}
