/*
 * Maps rows of the SklepKontr table to ParamBase parameter sets and offers static lookups by shop.
 * loadExtraFlags reads the table's column names once into static flags. fillFromRecord then
 * defines the optional columns only when their flag is set, so loadExtraFlags must run before
 * instances are built if those columns are needed. findMaxId, findById and
 * findByShopAndCounterparty run parameterised queries and optionally close the connection when
 * they finish.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Matches with SklepKontr
 */
public class ShopCounterparty extends ParamBase {

    /**
     * Each flag records whether SklepKontr has the matching optional column. All start false, and
     * only loadExtraFlags changes them, only ever to true.
     */
    private static boolean hasSalesRep = false;
    private static boolean hasCommission = false;
    private static boolean hasHouseNo = false;
    private static boolean hasApartmentNo = false;
    private static boolean hasPostOffice = false;
    private static boolean hasCountryCode = false;
    private static boolean hasPerson = false;
    private String _KeyFields[] = new String[]{"SklepId", "SklepKontrId"};
    private String _table = "SklepKontr";

    public static void loadExtraFlags(DbConnection conn, boolean closeConn) throws DataException {
        try {
            // The lookups below use lower-case names, so a flag is set only when the returned set
            // holds the name in exactly that case.
            HashSet columns = SqlDbQueries.getColumnNames(conn, "SklepKontr", false);
            if (columns.contains("akwizytor"))
                hasSalesRep = true;
            if (columns.contains("prowizja"))
                hasCommission = true;
            if (columns.contains("nrdomu"))
                hasHouseNo = true;
            if (columns.contains("nrlokalu"))
                hasApartmentNo = true;
            if (columns.contains("poczta"))
                hasPostOffice = true;
            if (columns.contains("kodkraju"))
                hasCountryCode = true;
            if (columns.contains("osoba"))
                hasPerson = true;
        } catch (SqlParseException e) {
            // A parse failure is printed and swallowed, and flags set before it stay true.
            e.printStackTrace();
        } finally {
            if (closeConn)
                conn.close();
        }
    }

    //** Dodatkowe funkcje statyczne */
    public static Integer findMaxId(DbConnection conn, Integer shopId, boolean closeConn) {
        // Stays null when the shop has no rows, since max gives NULL, when no record comes back,
        // or when the query fails. A null result therefore cannot tell an empty shop from a failed
        // query.
        Integer res = null;
        try {
            String sql = "select max(SklepKontrId) as maxid from SklepKontr where SklepId = :dSklepId";
            ArrayList params = SqlDbQueries.newParamList();
            // The SQL uses named parameters, so shopId is bound as a value rather than pasted into
            // the text.
            params.add(SqlDbQueries.paramInteger("dSklepId", shopId));
            FieldAccessor m = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
            if (m != null && m.getObject("maxid") != null) {
                res = DataUtils.toInt(m.getObject("maxid"));
            }
        } catch (SqlParseException e) {
            e.printStackTrace();
        } catch (DataException e) {
            e.printStackTrace();
        } finally {
            if (closeConn)
                conn.close();
        }
        return res;
    }

    public static ShopCounterparty findById(DbConnection conn, Integer shopId, Integer id, boolean closeConn) {
        // Returns null when no row matches both SklepId and SklepKontrId. Any failure is wrapped
        // with a tag and its message and rethrown unchecked.
        try {
            ShopCounterparty result = null;
            try {
                String sql = "select * from SklepKontr where SklepId=:dSklepId and SklepKontrId = :dSklepKontrId";
                ArrayList params = SqlDbQueries.newParamList();
                params.add(SqlDbQueries.paramInteger("dSklepId", shopId));
                params.add(SqlDbQueries.paramInteger("dSklepKontrId", id));
                FieldAccessor rec = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
                if (rec != null)
                    result = new ShopCounterparty(rec);
            } catch (Throwable th) {
                throw new Exception("[Pcm72SklepKontrahent.wczytajById] " + th.getMessage(), th);
            } finally {
                // Runs on both the success and failure paths, so a requested close happens even
                // when the query throws.
                if (closeConn)
                    conn.close();
            }
            return result;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Works like findById but matches the general KontrId instead of SklepKontrId, and returns
     * null when the shop has no such row.
     */
    public static ShopCounterparty findByShopAndCounterparty(DbConnection conn, Integer shopId,
                                                             Integer counterpartyId, boolean closeConn) {
        try {
            ShopCounterparty result = null;
            try {
                String sql = "select * from SklepKontr where SklepId=:dSklepId and KontrId = :dKontrId";
                ArrayList params = SqlDbQueries.newParamList();
                params.add(SqlDbQueries.paramInteger("dSklepId", shopId));
                params.add(SqlDbQueries.paramInteger("dKontrId", counterpartyId));
                FieldAccessor rec = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
                if (rec != null)
                    result = new ShopCounterparty(rec);
            } catch (Throwable th) {
                throw new Exception("[Pcm72SklepKontrahent.wczytajBySklepIdKontrId] " + th.getMessage(), th);
            } finally {
                if (closeConn)
                    conn.close();
            }
            return result;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }
    //** Koniec dodatkowych funkcji statycznych */

    public ShopCounterparty() {
        // Starts from an empty FieldStruct, giving a blank row with the same column set as a
        // loaded one.
        FieldAccessor stru = new FieldStruct();
        fillFromRecord(stru);
    }

    /**
     * Wraps a record returned by a query, defining each column from it.
     */
    public ShopCounterparty(FieldAccessor stru) {
        fillFromRecord(stru);
    }

    public Integer getShopCounterpartyId() {
        return getInteger("SklepKontrId");
    }

    public String getCardCode() {
        return getString("KodKarty");
    }

    public Integer getCounterpartyId() {
        return getInteger("KontrId");
    }

    /**
     * Replaces params with a new map and defines every fixed column from stru. It then defines
     * only the optional columns whose flags loadExtraFlags has set, so an instance built before
     * that call lacks those columns.
     */
    private void fillFromRecord(FieldAccessor stru) {
        params = new HashMap();
        defineInteger("SklepId", stru);
        defineInteger("SklepKontrId", stru);
        defineInteger("KontrId", stru);
        defineString("Nazwa", stru);
        defineString("NaPrzelewie1", stru);
        defineString("NaPrzelewie2", stru);
        defineString("Skrot", stru);
        defineString("Ulica", stru);
        defineString("Kod", stru);
        defineString("Miasto", stru);
        defineString("Telefon", stru);
        defineString("Fax", stru);
        defineString("EMail", stru);
        defineString("Bank", stru);
        defineString("Konto", stru);
        defineString("Nip", stru);
        defineInteger("Staly", stru);
        defineInteger("Dostawca", stru);
        defineNumber("RabatDost", stru);
        defineInteger("FormaPlatDost", stru);
        defineInteger("TermPlatDost", stru);
        defineInteger("CzasRealZam", stru);
        defineInteger("Producent", stru);
        defineInteger("Odbiorca", stru);
        defineNumber("RabatOdb", stru);
        defineInteger("FormaPlatOdb", stru);
        defineInteger("TermPlatOdb", stru);
        defineNumber("MaxKredyt", stru);
        defineInteger("MaxPoTermPlat", stru);
        defineString("KodKarty", stru);
        defineInteger("KartaAktywna", stru);
        defineTimestamp("TermWaznKarty", stru);
        defineInteger("PoziomRabatu", stru);
        defineString("NrAnalityki", stru);
        defineString("KodKontr", stru);
        defineInteger("ZakPracChron", stru);
        defineInteger("Aktywny", stru);
        defineString("Rezerwa1", stru);
        defineString("Rezerwa2", stru);
        defineInteger("CentrKontrId", stru);
        defineDate("Zmiana", stru);
        defineString("IndeksCentr", stru);
        if (hasSalesRep)
            defineString("Akwizytor", stru);
        if (hasCommission)
            defineNumber("Prowizja", stru);
        if (hasCountryCode)
            defineString("KodKraju", stru);
        if (hasHouseNo)
            defineString("NrDomu", stru);
        if (hasApartmentNo)
            defineString("NrLokalu", stru);
        if (hasPostOffice)
            defineString("Poczta", stru);
        if (hasPerson)
            defineInteger("Osoba", stru);
        markAllSaved();
    }

    //** Creates a copy of all parameters and values */
    @Override
    public Object clone() {
        // The new instance defines its columns from the current flags before copyInto fills its
        // params from this one.
        ShopCounterparty e = new ShopCounterparty();
        copyInto(e.params);
        return e;
    }

    // Rethrows any throwable without declaring it in the caller's signature
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The erased cast rethrows the original throwable unchanged. The return type only lets
        // callers write throw rethrowUnchecked(th).
        throw (T) thrown;
    }
}
