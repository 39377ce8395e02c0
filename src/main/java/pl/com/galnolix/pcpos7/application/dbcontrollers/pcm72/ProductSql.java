/*
 * Builds SQL text and positional parameter lists for product rows in Towar and its linked tables
 * (KodDod, TowWartosc, Przydzial, IsTw, POWIAZANIE). It also loads single product and price
 * records. Read builders return statement strings whose WHERE clause is assembled from boolean
 * flags. Warehouse and cash-desk ids are pasted in as text, while codes, ids and timestamps are
 * left as ? placeholders. Product save statements come in pairs with list builders that test the
 * same condition, so SqlParam position numbers line up with the placeholders. Product data arrives
 * as FieldAccessor records read by field name.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DetailedException;
import unnamed.DbFactory;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;

/**
 * Has no fields, so calls may come in any order. Each method works only from its arguments, plus
 * the clock for Zmiana timestamps and the connection for the two load methods.
 */
class ProductSql {

    /**
     * Builds the full product read: every Towar column under a T-prefixed alias, plus stock from
     * IsTw, the POWIAZANIE link, extra barcodes from KODDOD and values from TOWWARTOSC. KODDOD and
     * TOWWARTOSC are left-joined side by side, so a product with 3 barcodes and 2 values yields 6
     * rows. A product with neither still yields one row with nulls, so a consumer has to group by
     * TTOWID. readDate comes from the server clock through getDate().
     */
    public static String selectProductsByWarehouse(String magId, String cashdeskId, boolean withoutAsortment, boolean readHandlu, boolean readActive, boolean readAllShops) {
        // czytanie produktów dla magazynu
        String sql = "SELECT T.TowId as TTOWID,T.AsId as TASID,T.JMId as TJMID,T.Nazwa as TNAZWA,T.KOD as TKOD,T.TypTowaru as TTYPTOWARU,T.Indeks2 as TINDEKS2,T.CenaEw as TCENAEW,T.CenaDet as TCENADET, T.OPIS4 AS TOPIS4, T.SledzPartii AS TSledzPartii,T.CenaHurt as TCENAHURT,T.CenaNoc as TCENANOC,T.CenaDod as TCENADOD,T.CenaOtwarta as TCENAOTWARTA,T.Stawka as TSTAWKA,T.IleWZgrzewce as TILEWZGRZEWCE,T.Aktywny as TAKTYWNY,T.Zmiana as TZMIANA, "
                + "POWIAZANIE.OPAKID as POPAKID,POWIAZANIE.TANDEM as TANDEM,IsTw.StanMag as ISTANMAG "
                + ",K.KOD as KKOD, K.ILEWKODZIE as KILEWKODZIE, K.KOLEJNOSC AS KKOLEJNOSC, K.PoziomCen as KPoziomCen, K.Skrot as KSkrot, W.PARID as WPARID, W.WARTOSC as WWARTOSC ,getDate() AS readDate, NrDrukarki FROM TOWAR T "
                + "LEFT OUTER JOIN POWIAZANIE ON T.TOWID=POWIAZANIE.TOWID "
                + "LEFT OUTER JOIN IsTw ON T.TOWID=IsTw.TOWID";

        // These joins sit before the JOIN Przydzial and WHERE text appended below, because every
        // filter is added as plain text at the end of the string.
        sql += " LEFT OUTER JOIN KODDOD K ON T.TOWID=K.TOWID "
                + " LEFT OUTER JOIN TOWWARTOSC W ON T.TOWID=W.TOWID";

        // readAllShops drops the IsTw.MagId filter, so rows for every warehouse in IsTw come back.
        // With withoutAsortment true and both readHandlu and readActive false, no WHERE is added
        // at all and every product is read.
        if (readAllShops) {
            if (withoutAsortment) {
                // readHandlu takes precedence over readActive here and in each branch below. When
                // both are true, only T.TypTowaru = 1 is added and rows with Aktywny 0 still pass,
                // unlike selectActiveProducts, which combines both tests.
                if (readHandlu) {
                    sql += " WHERE T.TypTowaru = 1 ";
                } else if (readActive) {
                    sql += " WHERE Aktywny <> 0 ";
                }
            } else {
                // Without withoutAsortment, the product's AsId must be assigned to the cash desk
                // in Przydzial. cashdeskId is pasted in unquoted, so it must hold the numeric id
                // as text; "7" gives WHERE  Przydzial.KasaId=7.
                sql += " JOIN Przydzial ON Przydzial.AsId=T.AsId "
                        + " WHERE  Przydzial.KasaId=" + cashdeskId;
                if (readHandlu) {
                    sql += " And T.TypTowaru = 1 ";
                } else if (readActive) {
                    sql += " And Aktywny <> 0 ";
                }
            }
        } else {
            // In the per-warehouse branch the WHERE always starts with IsTw.MagId, so the flags
            // below can be joined with And. Example: magId "2", withoutAsortment true and
            // readActive true give WHERE IsTw.MagId=2 And Aktywny <> 0.
            if (withoutAsortment) {
                sql += "  WHERE IsTw.MagId=" + magId;
            } else {
                sql += " JOIN Przydzial ON Przydzial.AsId=T.AsId "
                        + " WHERE IsTw.MagId=" + magId
                        + " AND Przydzial.KasaId=" + cashdeskId;
            }
            if (readHandlu) {
                sql += " And T.TypTowaru = 1 ";
            } else if (readActive) {
                sql += " And Aktywny <> 0 ";
            }
        }
        // All rows of one product share Zmiana and TowId, so sorting by both keeps them next to
        // each other, as grouping by TTOWID needs, with the oldest change first.
        sql += " Order by T.Zmiana,T.TowId ";
        return sql;
    }

    /**
     * Counts Towar rows under the same Przydzial rule as the reads, optionally capped at
     * maxTowarId. There is no Aktywny, TypTowaru or warehouse filter. Example: withoutAsortment
     * false, limitProducts true, cashdeskId "7" and maxTowarId 500 give WHERE  Przydzial.KasaId=7
     * And T.TowId<=500. With withoutAsortment true and limitProducts false, every row is counted.
     */
    public static String countProductsUpToId(String cashdeskId, boolean withoutAsortment, boolean limitProducts, int maxTowarId) {
        // liczba wszystkich produktów w momencie odczytu
        String sql = "Select count(T.TowId) From Towar T ";
        if (withoutAsortment) {
            if (limitProducts) {
                sql += " Where T.TowId<=" + maxTowarId;
            }
        } else {
            sql += " JOIN Przydzial ON Przydzial.AsId=T.AsId "
                    + " WHERE  Przydzial.KasaId=" + cashdeskId;
            if (limitProducts) {
                sql += " And T.TowId<=" + maxTowarId;
            }
        }
        return sql;
    }

    /**
     * Reads products with no warehouse and no cash-desk condition. ISTANMAG is not joined per
     * product: it is the largest StanMag in the whole istw table, so every row carries the same
     * value. The KODDOD and TOWWARTOSC row fan-out of selectProductsByWarehouse applies here too.
     */
    public static String selectActiveProducts(boolean readHandlu, boolean readActive) {
        // brak wybrania jm
        // brak warunku na kojarzenie produktów ze sklepem

        String sql
                = "SELECT T.TowId as TTOWID,T.AsId as TASID,T.JMId as TJMID,T.Nazwa as TNAZWA,T.KOD as TKOD,T.TypTowaru as TTYPTOWARU,"
                + "T.Indeks2 as TINDEKS2,T.CenaEw as TCENAEW,T.CenaDet as TCENADET, T.OPIS4 AS TOPIS4, T.SledzPartii AS TSledzPartii,T.CenaHurt as TCENAHURT,T.CenaNoc as TCENANOC,"
                + "T.CenaDod as TCENADOD,T.CenaOtwarta as TCENAOTWARTA,T.Stawka as TSTAWKA,T.IleWZgrzewce as TILEWZGRZEWCE,T.Aktywny as TAKTYWNY,"
                + "T.Zmiana as TZMIANA, POWIAZANIE.OPAKID as POPAKID,POWIAZANIE.TANDEM as TANDEM, "
                + "(select max(stanMag) from istw) as ISTANMAG"
                + " ,K.KOD as KKOD, K.ILEWKODZIE as KILEWKODZIE, K.KOLEJNOSC AS KKOLEJNOSC, K.PoziomCen as KPoziomCen, K.Skrot as KSkrot, "
                + "W.PARID as WPARID, W.WARTOSC as WWARTOSC ,getDate() AS readDate, NrDrukarki FROM TOWAR T "
                + "LEFT OUTER JOIN POWIAZANIE ON T.TOWID=POWIAZANIE.TOWID "
                + " LEFT OUTER JOIN KODDOD K ON T.TOWID=K.TOWID "
                + " LEFT OUTER JOIN TOWWARTOSC W ON T.TOWID=W.TOWID";

        // Both flags together narrow the read to rows with Aktywny nonzero and type 1. Either flag
        // alone applies only its own condition, and with neither flag the read is unfiltered.
        if (readHandlu && readActive) {
            sql += " WHERE Aktywny <> 0 AND T.TypTowaru = 1 ";
        } else if (readHandlu) {
            sql += " WHERE T.TypTowaru = 1 ";
        } else if (readActive) {
            sql += " WHERE Aktywny <> 0 ";
        }

        sql += " Order by T.Zmiana,T.TowId ";
        return sql;
    }

    /**
     * Uses the same column list as the warehouse read, but always keeps only Aktywny <> 0 rows in
     * warehouse magId and caps them at maxTowarId, like countProductsUpToId's limit. maxTowarId is
     * pasted as text, so 500 gives And T.TowId<=500.
     */
    public static String selectActiveProductsUpToId(String magId, String cashdeskId, boolean withoutAsortment, Integer maxTowarId) {
        String sql = "SELECT T.TowId as TTOWID,T.AsId as TASID,T.JMId as TJMID,"
                + "T.Nazwa as TNAZWA,T.KOD as TKOD,T.TypTowaru as TTYPTOWARU,"
                + "T.Indeks2 as TINDEKS2,T.CenaEw as TCENAEW,T.CenaDet as TCENADET, T.OPIS4 AS TOPIS4, T.SledzPartii AS TSledzPartii,"
                + "T.CenaHurt as TCENAHURT,T.CenaNoc as TCENANOC,T.CenaDod as TCENADOD,"
                + "T.CenaOtwarta as TCENAOTWARTA,T.Stawka as TSTAWKA,"
                + "getDate() AS readDate,"
                + "T.IleWZgrzewce as TILEWZGRZEWCE,"
                + "T.Aktywny as TAKTYWNY,T.Zmiana as TZMIANA, "
                + "POWIAZANIE.OPAKID as POPAKID,POWIAZANIE.TANDEM as TANDEM,"
                + "IsTw.StanMag as ISTANMAG "
                + ",K.KOD as KKOD, K.ILEWKODZIE as KILEWKODZIE, K.KOLEJNOSC AS KKOLEJNOSC, K.PoziomCen as KPoziomCen, K.Skrot as KSkrot,"
                + " W.PARID as WPARID, W.WARTOSC as WWARTOSC, NrDrukarki FROM TOWAR T "
                + "LEFT OUTER JOIN POWIAZANIE ON T.TOWID=POWIAZANIE.TOWID "
                + "LEFT OUTER JOIN IsTw ON T.TOWID=IsTw.TOWID "
                + "LEFT OUTER JOIN KODDOD K ON T.TOWID=K.TOWID "
                + " LEFT OUTER JOIN TOWWARTOSC W ON T.TOWID=W.TOWID";
        if (withoutAsortment) {
            sql += "  WHERE Aktywny <> 0 AND IsTw.MagId=" + magId;
        } else {
            sql += " JOIN Przydzial ON Przydzial.AsId=T.AsId "
                    + " WHERE Aktywny <> 0 AND IsTw.MagId=" + magId
                    + " AND Przydzial.KasaId=" + cashdeskId;
        }
        // The cap follows the WHERE built in either branch, so it is always joined with And.
        sql += " And T.TowId<=" + maxTowarId;
        sql += " Order by T.Zmiana,T.TowId ";
        return sql;
    }

    /**
     * Mirrors selectActiveProductsUpToId with Aktywny = 0 and no TowId cap. It returns products
     * with Aktywny zero in warehouse magId, limited to the cash desk's Przydzial assignment unless
     * withoutAsortment is true.
     */
    public static String selectInactiveProducts(String magId, String cashdeskId, boolean withoutAsortment) {

        String sql = "SELECT T.TowId as TTOWID,T.AsId as TASID,T.JMId as TJMID,"
                + "T.Nazwa as TNAZWA,T.KOD as TKOD,T.TypTowaru as TTYPTOWARU,"
                + "T.Indeks2 as TINDEKS2,T.CenaEw as TCENAEW,T.CenaDet as TCENADET, T.OPIS4 AS TOPIS4, T.SledzPartii AS TSledzPartii,"
                + "T.CenaHurt as TCENAHURT,T.CenaNoc as TCENANOC,T.CenaDod as TCENADOD,"
                + "T.CenaOtwarta as TCENAOTWARTA,T.Stawka as TSTAWKA, "
                + "getDate() AS readDate,"
                + "T.IleWZgrzewce as TILEWZGRZEWCE,"
                + "T.Aktywny as TAKTYWNY,T.Zmiana as TZMIANA, "
                + "POWIAZANIE.OPAKID as POPAKID,POWIAZANIE.TANDEM as TANDEM,"
                + "IsTw.StanMag as ISTANMAG "
                + ",K.KOD as KKOD, K.ILEWKODZIE as KILEWKODZIE, K.KOLEJNOSC AS KKOLEJNOSC, K.PoziomCen as KPoziomCen, K.Skrot as KSkrot,"
                + " W.PARID as WPARID, W.WARTOSC as WWARTOSC, NrDrukarki FROM TOWAR T "
                + "LEFT OUTER JOIN POWIAZANIE ON T.TOWID=POWIAZANIE.TOWID "
                + "LEFT OUTER JOIN IsTw ON T.TOWID=IsTw.TOWID "
                + "LEFT OUTER JOIN KODDOD K ON T.TOWID=K.TOWID "
                + " LEFT OUTER JOIN TOWWARTOSC W ON T.TOWID=W.TOWID";
        if (withoutAsortment) {
            sql += "  WHERE Aktywny = 0 AND IsTw.MagId=" + magId;
        } else {
            sql += " JOIN Przydzial ON Przydzial.AsId=T.AsId "
                    + " WHERE Aktywny = 0 AND IsTw.MagId=" + magId
                    + " AND Przydzial.KasaId=" + cashdeskId;
        }
        sql += " Order by T.Zmiana,T.TowId ";

        return sql;
    }

    /**
     * Looks up ids of products with Aktywny nonzero whose main code T.Kod equals the value bound
     * at position 1, for example by singleStringParams. cashdeskId enters the text only when
     * withoutAsortment is false.
     */
    public static String selectProductIdByCode(Integer shopId, String cashdeskId, boolean withoutAsortment) {
        // odczyt identyfikatora produktu z kodem
        String sql = "";
        if (withoutAsortment) {
            sql += "SELECT T.TowId FROM TOWAR T "
                    + " WHERE T.Kod=? AND Aktywny<>0";
        } else {

            sql += "SELECT T.TowId FROM TOWAR T "
                    + "JOIN Przydzial ON Przydzial.AsId=T.AsId "
                    + " WHERE T.Kod=? AND Aktywny<>0 And Przydzial.KasaId=" + cashdeskId;
        }
        return sql;

    }

    /**
     * Runs the same lookup against the extra codes in KodDod. The inner join to Towar lets the
     * Aktywny test and the Przydzial assignment apply to the owning product. The code is bound at
     * position 1.
     */
    public static String selectProductIdByDodCode(Integer shopId, String cashdeskId, boolean withoutAsortment) {
        // wyszukanie identyfikatora produktu po kodzie dodatkowym
        String sql = "";

        if (withoutAsortment) {
            sql += "SELECT KD.TowId FROM KodDod KD JOIN Towar T ON (KD.TowId = T.TowId)"
                    + " WHERE KD.Kod=? AND T.Aktywny<>0";
        } else {
            sql += "SELECT KD.TowId FROM KodDod KD JOIN Towar T ON (KD.TowId = T.TowId) Join Przydzial On Przydzial.AsId=T.AsId "
                    + " WHERE KD.Kod=? AND T.Aktywny<>0 And Przydzial.KasaId=" + cashdeskId;
        }
        return sql;
    }

    /**
     * Matches either the main code or any KodDod code, with two placeholders at positions 1 and 2
     * that both need binding. The left joins to POWIAZANIE and IsTw filter nothing but multiply
     * rows, so the same TowId can come back several times, for example once per IsTw row.
     */
    public static String selectProductIdByAnyCode() {
        // wyszukanie identyfikatora produktu po dowolnym kodzie
        String sql = "SELECT T.TowId FROM TOWAR T "
                + "LEFT OUTER JOIN POWIAZANIE ON T.TOWID=POWIAZANIE.TOWID "
                + "LEFT OUTER JOIN IsTw ON T.TOWID=IsTw.TOWID "
                + "LEFT OUTER JOIN KODDOD ON T.TOWID=KodDod.TowID "
                + "  WHERE Aktywny <> 0 ";
        sql += " AND (T.Kod=? OR KodDod.Kod=?) ";
        return sql;
    }

    /**
     * Wraps one code as a STRING parameter at position 1, matching the single ? of
     * selectProductIdByCode and selectProductIdByDodCode.
     */
    public static ArrayList singleStringParams(String aCode) throws DetailedException {
        // parametry - kod towaru
        ArrayList params = new ArrayList();
        params.add(new SqlParam(FieldType.STRING, aCode, 1));
        return params;
    }

    /**
     * Ids of the active products of one product group (T.AsId, the ProductGroupId the save
     * statements store); the group id is bound at position 1.
     */
    public static String selectProductIdByGroup() {
        return "SELECT T.TowId FROM TOWAR T WHERE Aktywny <> 0 AND T.AsId=? ";
    }

    /**
     * Chooses the statement from the ProductId field. A null id gives an Insert of 46 columns in
     * which TowId is not listed. Any other id gives an Update of 17 columns keyed by TowId at
     * position 18. productParams makes the same null test, so both must be called on the same
     * record to keep placeholders and values aligned.
     */
    public static String saveProductSql(FieldAccessor pcmProduct) {
        // budowanie zapytania
        Value2 prodId = null;
        try {
            prodId = pcmProduct.getId("ProductId");
        } catch (DataException ex) {
            PcmDbController.getLogger().log(Level.INFO, "[TPcmProduct:saveObjectZapytanie] B\u0142\u0105d odczytu identyfikatora produktu", ex);
        }
        if (prodId.isNull()) {
            // towar utworzyl sie w danej chwili - należy go dopisac
            return "Insert Into Towar("
                    + "AsId,JMId,Nazwa,Skrot,Kod,TypTowaru,Indeks1,Indeks2,"
                    + "Opis1,Opis2,Opis3,Opis4,TermWazn,Marza,HurtRabat,NocNarzut,"
                    + "OpcjaMarzy,OpcjaRabatu,OpcjaNarzutu,CenaEw,CenaDet,CenaHurt,"
                    + "CenaNoc,CenaDod,CenaOtwarta,PoziomCen,PrefPLU,Stawka,IleWZgrzewce,IleWCalosci,KodZgrzewki,"
                    + "Aktywny,Waga,Szerokosc,Wysokosc,Glebokosc,"
                    + "CKU,BlokDostawcow,BlokCenyZak,BlokCenSp,BlokZmian,"
                    + "Rezerwa1,Rezerwa2,Zmiana,NrDrukarki, SledzPartii) "
                    + "Values("
                    + "?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,"
                    + "?,?,?,?,?,"
                    + "?,?,?,?, ?)";
        } else {
            // The SET order is fixed. productParams' existing-product branch fills positions 1 to
            // 17 in this same order and puts the id last at 18.
            return "Update Towar set "
                    + "AsId = ?,JMId=?,Nazwa=?, Kod=?, TypTowaru=?, Indeks2=?, "
                    + "CenaDet=?, CenaHurt=?, CenaNoc=?, CenaDod=?,CenaOtwarta=?, "
                    + "Stawka=?, IleWZgrzewce=?, Zmiana=?, Opis4=?, "
                    + "NrDrukarki=?, SledzPartii =? "
                    + " Where TowId=? ";
        }
    }

    /**
     * Returns the same pair of statements as saveProductSql, but the caller decides existence
     * through prodExists. The Insert names TowId as its first column, giving 47 placeholders, so
     * the record's own id is written. Pair it with productParamsWithId given the same prodExists.
     * prodExists is unboxed, so it must not be null.
     */
    public static String insertOrUpdateProductSql(Boolean prodExists) {
        // budowanie zapytania do insert or update
        if (!prodExists) {
            // towar utworzyl sie w danej chwili - należy go dopisac
            return "Insert Into Towar("
                    + "TowId,AsId,JMId,Nazwa,Skrot,Kod,TypTowaru,Indeks1,Indeks2,"
                    + "Opis1,Opis2,Opis3,Opis4,TermWazn,Marza,HurtRabat,NocNarzut,"
                    + "OpcjaMarzy,OpcjaRabatu,OpcjaNarzutu,CenaEw,CenaDet,CenaHurt,"
                    + "CenaNoc,CenaDod,CenaOtwarta,PoziomCen,PrefPLU,Stawka,IleWZgrzewce,IleWCalosci,KodZgrzewki,"
                    + "Aktywny,Waga,Szerokosc,Wysokosc,Glebokosc,"
                    + "CKU,BlokDostawcow,BlokCenyZak,BlokCenSp,BlokZmian,"
                    + "Rezerwa1,Rezerwa2,Zmiana,NrDrukarki, SledzPartii) "
                    + "Values("
                    + "?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,"
                    + "?,?,?,?,?,"
                    + "?,?,?,?, ?)";
        } else {
            return "Update Towar set "
                    + "AsId = ?,JMId=?,Nazwa=?, Kod=?, TypTowaru=?, Indeks2=?, "
                    + "CenaDet=?, CenaHurt=?, CenaNoc=?, CenaDod=?,CenaOtwarta=?, "
                    + "Stawka=?, IleWZgrzewce=?, Zmiana=?, Opis4=?, "
                    + "NrDrukarki=?, SledzPartii=? "
                    + " Where TowId=? ";
        }
    }

    /**
     * Returns a statement deleting every TowWartosc row of the product. When ProductId is null or
     * cannot be read, it returns an empty string carrying no statement. Example: an id whose int
     * value is 42 gives Delete from TowWartosc Where TowId=42.
     */
    public static String deleteCategoryValuesSql(FieldAccessor params, UdrIdFactory idfact) {
        // usuniecie przypisanych rekordow kategorii
        Value2 prodId_v2 = null;
        try {
            prodId_v2 = params.getId("ProductId");
            if (prodId_v2.isNull()) {
                // towar nie istnieje - dla niego nie będzie kategorii
                return new String("");
            } else {
                return "Delete from TowWartosc Where TowId=" + new Integer(idfact.getIntValue(prodId_v2)).toString();
            }
        } catch (DataException ex) {
            PcmDbController.getLogger().log(Level.INFO, "[TPcmProduct:deleteCatVal] B\u0142\u0105d odczytu identyfikatora produktu", ex);
            return new String("");
        }
    }

    /**
     * Builds a KodDod delete for one product. With deleteAllBarcodes, every KodDod row of the
     * product is removed. Otherwise a row survives only if its KOLEJNOSC is among the BarCodeId
     * values of the record's non-default barcodes. Each failure to read the record gives an empty
     * string.
     */
    public static String deleteOldBarcodesSql(FieldAccessor params, boolean deleteAllBarcodes, UdrIdFactory idfact) {

        Value2 prodId_v2 = null;
        try {
            prodId_v2 = params.getId("ProductId");
        } catch (DataException ex) {
            PcmDbController.getLogger().log(Level.INFO, "[TPcmProduct:deleteOldBarCode] B\u0142ad odczytu identyfikatora produktu", ex);
            return new String("");
        }
        if (deleteAllBarcodes) {
            try {
                return "delete from KodDod where TowId = " + new Integer(idfact.getIntValue(prodId_v2)).toString();
            } catch (DataException ex) {
                PcmDbController.getLogger().log(Level.INFO, "[TPcmProduct:deleteOldBarCode] B\u0142ad podczas przygotowania listy kod\u00f3w do usuni\u0119cia", ex);
                return new String("");

            }
        } else {
            if (prodId_v2.isNull()) {
                // towar nie istnieje - nie ma potrzeby usuwania starych kodów
                return new String("");
            } else {
                // The list starts with 0 so it is never empty. With no kept barcodes the result is
                // NOT IN(0), which removes every row of the product whose KOLEJNOSC is not 0.
                String sql = "DELETE FROM KODDOD WHERE KOLEJNOSC NOT IN(0";
                try {
                    ValueList3 barcodes = params.getList(
                            "Barcodes");
                    String defaultBarcode = params.getString(
                            "DefaultBarcode");
                    FieldAccessor aBarcode;
                    for (int i = 0; i < barcodes.size(); i++) {
                        aBarcode = (FieldAccessor) barcodes.getItem(i);
                        Value2 barcodeId_v2 = aBarcode.getId("BarCodeId");

                        // Barcodes equal to DefaultBarcode are skipped, as in insertBarcodeParams
                        // and updateBarcodeParams; productParams writes that code to Towar.Kod
                        // instead.
                        if (aBarcode.getString("code").compareTo(defaultBarcode) == 0) {
                            continue;
                        }
                        // A barcode with a null BarCodeId adds nothing, so it protects no row.
                        // Example: kept ids 5 and 7 for product 42 give DELETE FROM KODDOD WHERE
                        // KOLEJNOSC NOT IN(0,5,7) AND TowID= 42.
                        if (!barcodeId_v2.isNull()) {
                            sql += "," + new Integer(idfact.getIntValue(barcodeId_v2)).toString();
                        }
                    }
                    sql += ") AND TowID= " + new Integer(idfact.getIntValue(prodId_v2)).toString();
                } catch (DataException ex) {
                    PcmDbController.getLogger().log(Level.INFO, "[TPcmProduct:deleteOldBarCode] B\u0142ad podczas przygotowania listy kod\u00f3w do usuni\u0119cia", ex);
                    return new String("");
                }
                return sql;
            } // end of if( prodId_v2.isNull() )
        } // end of if( deleteAllBarcodes )

    }

    /**
     * Converts the product record into the SqlParam list for saveProductSql. It uses the same
     * null-ProductId test to choose between 46 insert values and 18 update values. Each SqlParam
     * carries a field type, a value and a 1-based position. Any DataException while reading the
     * record is rethrown as DetailedException, so no partial list is returned.
     */
    public static ArrayList productParams(FieldAccessor params, UdrIdFactory idfact) throws DetailedException {
        ArrayList lista = new ArrayList();
        // Locals that the try block never assigns from the record keep these initial zeros and
        // empty strings and are written as such.
        Integer groupId = 0, jmId = 0;
        Value2 prodId_v2 = null;
        String name = "", skrot = "", barCode = "", indeks1 = "", indeks2 = "",
                opis1 = "", opis2 = "", opis3 = "", opis4 = "", supplierId = "",
                blokadaCink = "", cku = "", rezerwa1 = "", rezerwa2 = "";
        int type = 0, blokadaDostawcow = 0, blokadaCen = 0;
        BigDecimal price1 = new BigDecimal(0),
                price2 = new BigDecimal(0),
                price3 = new BigDecimal(0),
                price4 = new BigDecimal(0),
                purchasePrice = new BigDecimal(0);
        int cenaEwRodzaj = 0, PriceModifyLevel = 0, vatRateId = 0, active = 0;
        BigDecimal TermWazn = BigDecimal.ZERO, Marza = BigDecimal.ZERO, HurtRabat = BigDecimal.ZERO,
                NocNarzut = BigDecimal.ZERO, OpcjaMarzy = BigDecimal.ZERO, OpcjaRabatu = BigDecimal.ZERO,
                OpcjaNarzutu = BigDecimal.ZERO;

        int prefPLU = 0, szerokosc = 0, wysokosc = 0, glebokosc = 0;
        BigDecimal multiplier = new BigDecimal(0),
                waga = new BigDecimal(0);
        String kodZepslowy = "", flags = "";
        // PrinterNumber starts at 1 but is replaced by KitchenPrinterNumber before any parameter
        // is added; if that read fails, the method throws.
        int PrinterNumber = 1;
        Integer kodzgrzewki = 0,
                ileWZgrzewce = 0,
                CenaRodzajOtw = 0,
                CenaOtwarta = 0;

        String Indeks2kod = "", TowStawka = "";
        // One timestamp, taken once, fills Zmiana, so every value of one call shares the same
        // change time.
        Timestamp ZmianaDt = new Timestamp(DateFactory.now().toJavaDate().getTime());
        INumber mnoznikDlaTowaru = TNumbersFactory.ONE;

        try {
            prodId_v2 = params.getId("ProductId");
            name = params.getString("Name");
            vatRateId = new Integer(idfact.getIntValue(params.getId("VatRateId")));
            jmId = new Integer(idfact.getIntValue(params.getId("UnitNameId")));
            groupId = new Integer(idfact.getIntValue(params.getId("ProductGroupId")));
            price1 = params.getBigDecimal("Price1Netto");
            price2 = params.getBigDecimal("Price2Netto");
            price3 = params.getBigDecimal("Price3Netto");
            price4 = params.getBigDecimal("Price4Netto");
            purchasePrice = params.getBigDecimal("PricePurchase");
            type = params.getInt("Type");
            indeks2 = params.getString("PKWIU");
            PriceModifyLevel = params.getInt("PriceModifyLevel");

            PrinterNumber = params.getInt("KitchenPrinterNumber");

            // IsFuel sets cenaEwRodzaj to 2, and otherwise it stays 0. It is written to
            // SledzPartii: insert position 46, update position 17.
            if (params.getBoolean("IsFuel")) {
                cenaEwRodzaj = 2;
            }

            String defaultBarcode = params.getString("DefaultBarcode");
            ValueList3 barcodes = params.getList("Barcodes");
            FieldAccessor aBarcode;
            // Finds the barcode whose code equals DefaultBarcode and takes its Multiplier. The
            // first match wins, and with no match the multiplier stays TNumbersFactory.ONE.
            // Example: barcodes A (x1) and B (x6) with default B give 6, which is written to
            // IleWZgrzewce.
            for (int i = 0; i < barcodes.size(); i++) {
                aBarcode = (FieldAccessor) barcodes.getItem(i);
                String code = aBarcode.getString("code");
                INumber multiplier_vl = TNumbersFactory.createNumber(aBarcode.getBigDecimal("Multiplier"));
                if (code.compareTo(defaultBarcode) == 0) {
                    mnoznikDlaTowaru = multiplier_vl;
                    break;
                }
            }
            barCode = defaultBarcode;
            multiplier = mnoznikDlaTowaru.asBigDecimal();
            // Optional flags are appended in a fixed order and end up in Opis4. A missing field
            // counts as not set. Example: IsQuantityRequired true, IsWeightRequired false and
            // CustomerAge 18 give "@QR@AR18". Age 5 gives "@AR05" because %02d pads to two digits,
            // and an age of 0 or less adds nothing.
            if (params.hasField(
                    "IsQuantityRequired"
            )) {
                if (params.getBoolean("IsQuantityRequired")) {
                    flags += "@QR";
                }
            }

            if (params.hasField(
                    "IsWeightRequired"
            )) {
                if (params.getBoolean("IsWeightRequired")) {
                    flags += "@WR";
                }
            }

            if (params.hasField(
                    "CustomerAge"
            )) {
                int age = params.getInt("CustomerAge");
                if (age > 0) {
                    flags += String.format("@AR%02d", age);
                }
            }

            // IsDeleted maps to active 0, and otherwise to 1. Only the insert list writes it, to
            // Aktywny, so the update branch leaves Aktywny as it was.
            if (params.getBoolean(
                    "IsDeleted"
            )) {
                active = 0;

            } else {
                active = 1;

            }
            // Positions 1 to 46 follow the Insert column list, and values land by position, not by
            // local name. Example: flags at 12 fills Opis4, prefPLU at 13 fills TermWazn,
            // purchasePrice at 20 fills CenaEw, PriceModifyLevel at 25 fills CenaOtwarta,
            // vatRateId at 28 fills Stawka and multiplier at 29 fills IleWZgrzewce.
            if (prodId_v2.isNull()) {
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, groupId, 1));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, jmId, 2));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, name, 3));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, skrot, 4));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, barCode, 5));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, type, 6));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, indeks1, 7));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, indeks2, 8));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, opis1, 9));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, opis2, 10));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, opis3, 11));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, flags, 12));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, prefPLU, 13));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, TermWazn, 14));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, Marza, 15));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, HurtRabat, 16));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, CenaRodzajOtw, 17));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, CenaOtwarta, 18));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, blokadaDostawcow, 19));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, purchasePrice, 20));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price1, 21));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price2, 22));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price3, 23));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price4, 24));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, PriceModifyLevel, 25));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, blokadaCen, 26));
                // blokadaDostawcow, still 0, is reused for positions 19, 27, 39, 40 and 41.
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, blokadaDostawcow, 27));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, vatRateId, 28));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, multiplier, 29));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, waga, 30));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, kodZepslowy, 31));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, active, 32));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, szerokosc, 33));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, wysokosc, 34));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, glebokosc, 35));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, ileWZgrzewce, 36));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, cku, 37));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, kodzgrzewki, 38));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, blokadaDostawcow, 39));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, blokadaDostawcow, 40));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, blokadaDostawcow, 41));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, rezerwa1, 42));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, rezerwa2, 43));
                lista.add(
                        new SqlParam(
                                FieldType.DATE_TIME, ZmianaDt, 44));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, PrinterNumber, 45));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, cenaEwRodzaj, 46));
                return lista;
            } else {
                // towar istnieje - aktualizacja danych
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, groupId, 1));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, jmId, 2));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, name, 3));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, barCode, 4));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, type, 5));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, indeks2, 6));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price1, 7));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price2, 8));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price3, 9));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price4, 10));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, PriceModifyLevel, 11));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, vatRateId, 12));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, multiplier, 13));
                lista.add(
                        new SqlParam(
                                FieldType.DATE_TIME, ZmianaDt, 14));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, flags, 15));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, PrinterNumber, 16));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, cenaEwRodzaj, 17));
                // The id goes last, at 18, as a STRING for the TowId=? key. Positions 1 to 17
                // follow the Update's SET list, so multiplier at 13 sets IleWZgrzewce, vatRateId
                // at 12 sets Stawka and flags at 15 sets Opis4.
                lista.add(
                        new SqlParam(
                                FieldType.STRING, new Integer(idfact.getIntValue(prodId_v2)).toString(), 18));

                return lista;
            }

        } catch (DataException ex) {
            // The wrapper keeps the DataException as its cause, and the caller receives no list at
            // all.
            throw new DetailedException(
                    "[TPcmProduct:saveObjectLista] B\u0142\u0105d podczas przygotowywania danych do zapisu produktu do bazy",
                    ex);
        }
    }

    /**
     * Performs the same conversion as productParams, but existence comes from prodExists instead
     * of the id's nullness. The insert list starts with the record's ProductId at position 1,
     * which shifts every other value one place, to 2 to 47, matching insertOrUpdateProductSql. The
     * update list is the same except that the id at 18 is bound as an INTEGER rather than as text.
     */
    public static ArrayList productParamsWithId(FieldAccessor params, Boolean prodExists, UdrIdFactory idfact) throws DetailedException {
        ArrayList lista = new ArrayList();
        Integer groupId = 0, jmId = 0;
        Value2 prodId_v2 = null;
        String name = "", skrot = "", barCode = "", indeks1 = "", indeks2 = "",
                opis1 = "", opis2 = "", opis3 = "", opis4 = "", supplierId = "",
                blokadaCink = "", cku = "", rezerwa1 = "", rezerwa2 = "";
        int type = 0, blokadaDostawcow = 0, blokadaCen = 0;
        BigDecimal price1 = new BigDecimal(0),
                price2 = new BigDecimal(0),
                price3 = new BigDecimal(0),
                price4 = new BigDecimal(0),
                purchasePrice = new BigDecimal(0);
        int PriceModifyLevel = 0, vatRateId = 0, active = 0;
        BigDecimal TermWazn = BigDecimal.ZERO, Marza = BigDecimal.ZERO, HurtRabat = BigDecimal.ZERO,
                NocNarzut = BigDecimal.ZERO, OpcjaMarzy = BigDecimal.ZERO, OpcjaRabatu = BigDecimal.ZERO,
                OpcjaNarzutu = BigDecimal.ZERO;

        int prefPLU = 0, szerokosc = 0, wysokosc = 0, glebokosc = 0;
        BigDecimal multiplier = new BigDecimal(0),
                waga = new BigDecimal(0);
        String kodZepslowy = "", flags = "";
        int PrinterNumber = 1;
        Integer kodzgrzewki = 0,
                ileWZgrzewce = 0,
                CenaRodzajOtw = 0,
                CenaOtwarta = 0;

        String Indeks2kod = "", TowStawka = "";
        Timestamp ZmianaDt = new Timestamp(DateFactory.now().toJavaDate().getTime());
        INumber mnoznikDlaTowaru = TNumbersFactory.ONE;
        int cenaEwRodzaj = 0;

        try {
            prodId_v2 = params.getId("ProductId");
            name = params.getString("Name");
            vatRateId = new Integer(idfact.getIntValue(params.getId("VatRateId")));
            jmId = new Integer(idfact.getIntValue(params.getId("UnitNameId")));
            groupId = new Integer(idfact.getIntValue(params.getId("ProductGroupId")));
            price1 = params.getBigDecimal("Price1Netto");
            price2 = params.getBigDecimal("Price2Netto");
            price3 = params.getBigDecimal("Price3Netto");
            price4 = params.getBigDecimal("Price4Netto");
            purchasePrice = params.getBigDecimal("PricePurchase");
            type = params.getInt("Type");
            indeks2 = params.getString("PKWIU");
            PriceModifyLevel = params.getInt("PriceModifyLevel");

            String defaultBarcode = params.getString("DefaultBarcode");
            PrinterNumber = params.getInt("KitchenPrinterNumber");

            if (params.getBoolean("IsFuel")) {
                cenaEwRodzaj = 2;
            }

            ValueList3 barcodes = params.getList("Barcodes");
            FieldAccessor aBarcode;
            for (int i = 0; i < barcodes.size(); i++) {
                aBarcode = (FieldAccessor) barcodes.getItem(i);
                String code = aBarcode.getString("code");
                INumber multiplier_vl = TNumbersFactory.createNumber(aBarcode.getBigDecimal("Multiplier"));
                if (code.compareTo(defaultBarcode) == 0) {
                    mnoznikDlaTowaru = multiplier_vl;
                    break;
                }
            }
            barCode = defaultBarcode;
            multiplier = mnoznikDlaTowaru.asBigDecimal();
            if (params.hasField(
                    "IsQuantityRequired"
            )) {
                if (params.getBoolean("IsQuantityRequired")) {
                    flags += "@QR";
                }
            }

            if (params.hasField(
                    "IsWeightRequired"
            )) {
                if (params.getBoolean("IsWeightRequired")) {
                    flags += "@WR";
                }
            }

            if (params.hasField(
                    "CustomerAge"
            )) {
                int age = params.getInt("CustomerAge");
                if (age > 0) {
                    flags += String.format("@AR%02d", age);
                }
            }

            if (params.getBoolean(
                    "IsDeleted"
            )) {
                active = 0;
            } else {
                active = 1;
            }
            // For inserts, ProductId is converted through idfact here, so the record must carry an
            // id that idfact can turn into an int.
            if (!prodExists) {
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, new Integer(idfact.getIntValue(prodId_v2)), 1));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, groupId, 2));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, jmId, 3));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, name, 4));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, skrot, 5));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, barCode, 6));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, type, 7));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, indeks1, 8));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, indeks2, 9));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, opis1, 10));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, opis2, 11));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, opis3, 12));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, flags, 13));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, prefPLU, 14));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, TermWazn, 15));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, Marza, 16));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, HurtRabat, 17));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, CenaRodzajOtw, 18));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, CenaOtwarta, 19));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, blokadaDostawcow, 20));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, purchasePrice, 21));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price1, 22));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price2, 23));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price3, 24));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price4, 25));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, PriceModifyLevel, 26));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, blokadaCen, 27));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, blokadaDostawcow, 28));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, vatRateId, 29));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, multiplier, 30));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, waga, 31));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, kodZepslowy, 32));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, active, 33));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, szerokosc, 34));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, wysokosc, 35));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, glebokosc, 36));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, ileWZgrzewce, 37));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, cku, 38));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, kodzgrzewki, 39));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, blokadaDostawcow, 40));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, blokadaDostawcow, 41));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, blokadaDostawcow, 42));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, rezerwa1, 43));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, rezerwa2, 44));
                lista.add(
                        new SqlParam(
                                FieldType.DATE_TIME, ZmianaDt, 45));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, PrinterNumber, 46));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, cenaEwRodzaj, 47));
                return lista;
            } else {
                // towar istnieje - aktualizacja danych
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, groupId, 1));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, jmId, 2));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, name, 3));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, barCode, 4));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, type, 5));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, indeks2, 6));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price1, 7));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price2, 8));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price3, 9));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, price4, 10));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, PriceModifyLevel, 11));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, vatRateId, 12));
                lista.add(
                        new SqlParam(
                                FieldType.NUMBER, multiplier, 13));
                lista.add(
                        new SqlParam(
                                FieldType.DATE_TIME, ZmianaDt, 14));
                lista.add(
                        new SqlParam(
                                FieldType.STRING, flags, 15));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, PrinterNumber, 16));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, cenaEwRodzaj, 17));
                lista.add(
                        new SqlParam(
                                FieldType.INTEGER, idfact.getIntValue(prodId_v2), 18));

                return lista;
            }

        } catch (DataException ex) {
            String error = "[TPcmProduct:saveObjectListaWithId] "
                    + "B\u0142\u0105d podczas przygotowywania danych do zapisu produktu do bazy";
            throw new DetailedException(
                    error, ex);

        }
    }

    /**
     * Updates one KodDod row found by TowId at position 6 and the old Kolejnosc at 7. Kolejnosc is
     * also set at position 3, so a row can be renumbered in the same statement.
     */
    public static String updateKodDodSql() {
        return "Update KodDod set "
                + "kod=?,IleWKodzie=?, Kolejnosc=?, PoziomCen=?, Skrot=? "
                + "Where TowId=? And Kolejnosc=?";
    }

    /**
     * Seven placeholders, in the order TowId, Kolejnosc, Skrot, Kod, PoziomCen, PrefPLU,
     * IleWKodzie.
     */
    public static String insertKodDodSql() {
        return "Insert Into KodDod("
                + "TowId,Kolejnosc,Skrot,Kod,PoziomCen,PrefPLU,IleWKodzie) "
                + "VALUES "
                + "(?,?,?,?,?,?,?)";

    }

    /**
     * Collects barcodes for new KodDod rows. With replaceAllBarcodes, every non-default barcode is
     * taken; otherwise only those whose BarCodeId is null. Each entry is a four-value SqlParam of
     * name, multiplier as int, code and price level. A DataException is logged and rethrown as
     * DetailedException.
     */
    public static ArrayList insertBarcodeParams(FieldAccessor params, boolean replaceAllBarcodes) throws DetailedException {
        ArrayList lista = new ArrayList();
        int i = 0;

        try {
            String defaultProductName = params.getString("Name");
            ValueList3 barcodes = params.getList("Barcodes");
            FieldAccessor aBarcode;
            String defaultCode = params.getString("DefaultBarcode");
            String kod = defaultCode;
            int recordnumber = 0;
            for (i = 0; i < barcodes.size(); i++) {
                aBarcode = (FieldAccessor) barcodes.getItem(i);
                Value2 barcodeId_v2 = aBarcode.getId("BarCodeId");
                kod = aBarcode.getString("code");
                INumber multiplier = TNumbersFactory.createNumber(aBarcode.getBigDecimal("Multiplier"));
                Integer kolejnoscCennika = new Integer(1);
                // PriceLevel defaults to 1 when the barcode has no such field.
                if (aBarcode.hasField("PriceLevel")) {
                    kolejnoscCennika = aBarcode.getInt("PriceLevel");
                }
                String productName = "";
                if (aBarcode.hasField("ProductName")) {
                    productName = aBarcode.getString("ProductName");
                }
                // A non-empty ProductName replaces the name for this barcode and every later one,
                // so names carry forward. Example: barcode A named "Box" and barcode B without a
                // name both get "Box". With no names at all, the product's Name is used.
                if (productName.length() > 0) {
                    defaultProductName = productName;
                }
                recordnumber++;

                // Example: default "A" with barcodes "A" and "B", both without ids, adds only "B".
                if (kod.compareTo(defaultCode) != 0) {

                    if (replaceAllBarcodes || barcodeId_v2.isNull()) {
                        lista.add(
                                new SqlParam(
                                        defaultProductName, multiplier.asInt(), kod, kolejnoscCennika));
                    }
                }
            }
        } catch (DataException ex) {
            PcmDbController.getLogger().log(Level.INFO, "[TPcmProduct:saveInsertBarCodeLista]", ex);
            throw new DetailedException("[TPcmProduct:saveInsertBarCodeLista]", ex);
        }
        return lista;
    }

    /**
     * Collects the existing non-default barcodes, those with a non-null BarCodeId, for KodDod
     * updates. Each entry is a six-value SqlParam of code, multiplier as int, order, barcode id,
     * price level and name. It returns an empty list when replaceAllBarcodes is true;
     * insertBarcodeParams then takes every non-default barcode.
     */
    public static ArrayList updateBarcodeParams(FieldAccessor params, boolean replaceAllBarcodes, UdrIdFactory idfact) {
        ArrayList lista = new ArrayList();
        int i = 0;
        int order = 1;
        Integer kolejnoscCennika = new Integer(1);
        if (replaceAllBarcodes) {
            return lista;
        }
        try {

            String defaultCode = params.getString("DefaultBarcode");
            String kod = defaultCode;
            ValueList3 barcodes = params.getList("Barcodes");
            FieldAccessor aBarcode;
            // order counts only the barcodes that are added, starting at 1. Example: [default, A
            // id 4, B id null, C id 9] gives A order 1 and C order 2.
            order = 1;
            for (i = 0; i < barcodes.size(); i++) {
                aBarcode = (FieldAccessor) barcodes.getItem(i);
                kod = aBarcode.getString("code");
                Value2 barcodeId_v2 = aBarcode.getId("BarCodeId");
                INumber multiplier = TNumbersFactory.createNumber(aBarcode.getBigDecimal("Multiplier"));
                kolejnoscCennika = new Integer(1);
                if (aBarcode.hasField("PriceLevel")) {
                    kolejnoscCennika = aBarcode.getInt("PriceLevel");
                }

                String productName = "";
                // Unlike insertBarcodeParams, the name is not carried forward: a barcode without
                // ProductName gets an empty string.
                if (aBarcode.hasField("ProductName")) {
                    productName = aBarcode.getString("ProductName");
                }

                if (kod.compareTo(defaultCode) != 0 && !barcodeId_v2.isNull()) {
                    Integer barcodeId = new Integer(idfact.getIntValue(barcodeId_v2));
                    lista.add(
                            new SqlParam(
                                    kod, multiplier.asInt(), order, barcodeId, kolejnoscCennika, productName));
                    order++;
                }
            }
        } catch (DataException ex) {
            // A read failure is only logged, and the entries collected so far are returned, so the
            // list may be partial.
            PcmDbController.getLogger().log(Level.INFO, "[TPcmProduct:saveUpdateBarCodeLista] B\u0142ad podczas przygotowania listy kod\u00f3w", ex);
        }
        return lista;
    }

    /**
     * Three placeholders: TowId, ParId, Wartosc.
     */
    public static String insertTowWartoscSql() {
        return "INSERT INTO TowWartosc(TowId,ParId,Wartosc) Values(?,?,?)";
    }

    /**
     * Turns each Categories entry into one SqlParam that holds the Cat id as text. The first int
     * of the CatVal id array goes in the slot that other lists here use for the position. Failures
     * are logged and rethrown as DetailedException.
     */
    public static ArrayList categoryParams(FieldAccessor params, UdrIdFactory idfact) throws DetailedException {
        ArrayList lista = new ArrayList();

        try {
            ValueList3 categories = params.getList("Categories");
            FieldAccessor aCat;
            for (int i = 0; i < categories.size(); i++) {
                aCat = (FieldAccessor) categories.getItem(i);
                Value2 catVal_v2 = aCat.getId("CatVal");
                // Only element 0 of the array that idfact returns for CatVal is used.
                Integer cat_value_id = new Integer(idfact.getIntArray(catVal_v2)[0]);
                Value2 catNameId_v2 = aCat.getId("Cat");
                Integer kategoria_id = new Integer(idfact.getIntValue(catNameId_v2));

                lista.add(
                        new SqlParam(
                                FieldType.STRING, kategoria_id.toString(), cat_value_id.intValue()));

            }
        } catch (DataException ex) {
            PcmDbController.getLogger().log(Level.INFO, "[TPcmProduct:saveCategoryObjectLista] B\u0142\u0105d podczas przygotowania listy kategorii", ex);
            throw new DetailedException(
                    "[TPcmProduct:saveCategoryObjectLista] B\u0142\u0105d podczas przygotowania listy kategorii",
                    ex);
        }
        return lista;
    }

    /**
     * Sets Aktywny and Zmiana of one product. activeStatusParams supplies the three values in this
     * order.
     */
    public static String updateActiveStatusSql() {
        return "UPDATE TOWAR SET "
                + "AKTYWNY=?, "
                + "Zmiana=? "
                + "WHERE TOWID=? ";
    }

    /**
     * Always binds Aktywny 0, the current time for Zmiana, and the product id as text at position
     * 3. prodId must not be null because toString is called on it.
     */
    public static ArrayList activeStatusParams(Integer prodId) throws DetailedException {
        int active = 0;
        ArrayList lista = new ArrayList();
        lista.add(
                new SqlParam(
                        FieldType.INTEGER, active, 1));
        lista.add(
                new SqlParam(
                        FieldType.DATE_TIME, new Timestamp(DateFactory.now().toJavaDate().getTime()), 2));
        lista.add(
                new SqlParam(
                        FieldType.STRING, prodId.toString(), 3));
        return lista;
    }

    /**
     * Warehouse read limited to rows changed since the timestamp bound at position 1
     * (T.Zmiana>=?). There is no Aktywny filter, so rows with Aktywny 0 are returned too. The
     * KODDOD and TOWWARTOSC joins multiply rows as in the other reads.
     */
    public static String selectProductsByGroup(String magId, String cashdeskId, String addFilterString, boolean withoutAsortment, boolean readHandlu) {
        // czytanie produktów dla magazynu
        String sql = ""
                + "SELECT T.TowId as TTOWID,T.AsId as TASID,T.JMId as TJMID,T.Nazwa as TNAZWA,T.KOD as TKOD,T.TypTowaru as TTYPTOWARU,"
                + "T.Indeks2 as TINDEKS2,T.CenaEw as TCENAEW,T.CenaDet as TCENADET, T.OPIS4 AS TOPIS4, T.SledzPartii AS TSledzPartii,"
                + "T.CenaHurt as TCENAHURT,T.CenaNoc as TCENANOC,"
                + "T.CenaDod as TCENADOD,T.CenaOtwarta as TCENAOTWARTA,"
                + "T.Stawka as TSTAWKA,T.IleWZgrzewce as TILEWZGRZEWCE,"
                + "T.Aktywny as TAKTYWNY,T.Zmiana as TZMIANA, "
                + "POWIAZANIE.OPAKID as POPAKID,POWIAZANIE.TANDEM as TANDEM,"
                + "IsTw.StanMag as ISTANMAG "
                + ",K.KOD as KKOD, K.ILEWKODZIE as KILEWKODZIE, K.KOLEJNOSC AS KKOLEJNOSC, K.PoziomCen as KPoziomCen, K.Skrot as KSkrot, "
                + "W.PARID as WPARID, W.WARTOSC as WWARTOSC ,getDate() AS readDate, NrDrukarki FROM TOWAR T "
                + "LEFT OUTER JOIN POWIAZANIE ON T.TOWID=POWIAZANIE.TOWID "
                + "LEFT OUTER JOIN IsTw ON T.TOWID=IsTw.TOWID"
                + " LEFT OUTER JOIN KODDOD K ON T.TOWID=K.TOWID "
                + " LEFT OUTER JOIN TOWWARTOSC W ON T.TOWID=W.TOWID";
        if (withoutAsortment) {
            sql += "  WHERE IsTw.MagId=" + magId;
        } else {
            sql += " JOIN Przydzial ON Przydzial.AsId=T.AsId "
                    + " WHERE  IsTw.MagId=" + magId + " AND Przydzial.KasaId=" + cashdeskId;
        }
        if (readHandlu) {
            sql += " AND T.TypTowaru = 1 ";
        }
        // addFilterString is pasted raw inside the parentheses after the Zmiana test, so it must
        // start with its own operator and must not be null. Example: " OR T.TowId=5" gives AND
        // (T.Zmiana>=? OR T.TowId=5), and an empty string gives AND T.Zmiana>=?.
        if (addFilterString.length() > 0) {
            sql += " AND (T.Zmiana>=?" + addFilterString + ")";
        } else {
            sql += " AND T.Zmiana>=?";
        }
        sql += " Order by T.Zmiana,T.TowId ";
        return sql;
    }

    /**
     * Reads one product, bound by TowId at position 1, with its stock in warehouse magId; there is
     * no Przydzial join in either case. withoutAsortment only adds the Aktywny test. Example:
     * magId "2" and withoutAsortment true give WHERE  Aktywny <> 0 AND  IsTw.MagId=2 AND
     * T.TowId=?.
     */
    public static String selectProductByWarehouse(String magId, boolean withoutAsortment) {
        // czytanie produktów dla magazynu
        String sql = "SELECT T.TowId as TTOWID,T.AsId as TASID,T.JMId as TJMID,T.Nazwa as TNAZWA,T.KOD as TKOD,T.TypTowaru as TTYPTOWARU,"
                + "T.Indeks2 as TINDEKS2,T.CenaEw as TCENAEW,T.CenaDet as TCENADET, T.OPIS4 AS TOPIS4, T.SledzPartii AS TSledzPartii,"
                + "T.CenaHurt as TCENAHURT,T.CenaNoc as TCENANOC,T.CenaDod as TCENADOD,T.CenaOtwarta as TCENAOTWARTA,"
                + "T.Stawka as TSTAWKA,T.IleWZgrzewce as TILEWZGRZEWCE,T.Aktywny as TAKTYWNY,T.Zmiana as TZMIANA, "
                + "POWIAZANIE.OPAKID as POPAKID,POWIAZANIE.TANDEM as TANDEM,IsTw.StanMag as ISTANMAG "
                + ",K.KOD as KKOD, K.ILEWKODZIE as KILEWKODZIE, K.KOLEJNOSC AS KKOLEJNOSC, K.PoziomCen as KPoziomCen, K.Skrot as KSkrot, "
                + "W.PARID as WPARID, W.WARTOSC as WWARTOSC ,getDate() AS readDate, NrDrukarki FROM TOWAR T "
                + "LEFT OUTER JOIN POWIAZANIE ON T.TOWID=POWIAZANIE.TOWID "
                + "LEFT OUTER JOIN IsTw ON T.TOWID=IsTw.TOWID"
                + " LEFT OUTER JOIN KODDOD K ON T.TOWID=K.TOWID "
                + " LEFT OUTER JOIN TOWWARTOSC W ON T.TOWID=W.TOWID "
                + "WHERE ";
        if (withoutAsortment) {
            sql += " Aktywny <> 0 AND ";
        }
        sql += " IsTw.MagId=" + magId + " AND T.TowId=? Order by T.Zmiana,T.TowId ";
        return sql;
    }

    /**
     * Reads one product by TowId at position 1 across all warehouses. ISTANMAG is the largest
     * StanMag in the whole istw table, not this product's stock. The IsTw left join still repeats
     * the product's rows once per IsTw row.
     */
    public static String selectProductById(boolean withoutAsortment) {
        // czytanie produktów po identyfikatorze
        String sql = "SELECT T.TowId as TTOWID,T.AsId as TASID,T.JMId as TJMID,T.Nazwa as TNAZWA,T.KOD as TKOD,T.TypTowaru as TTYPTOWARU,"
                + "T.Indeks2 as TINDEKS2,T.CenaEw as TCENAEW,T.CenaDet as TCENADET, T.OPIS4 AS TOPIS4, T.SledzPartii AS TSledzPartii,"
                + "T.CenaHurt as TCENAHURT,T.CenaNoc as TCENANOC,T.CenaDod as TCENADOD,"
                + "T.CenaOtwarta as TCENAOTWARTA,T.Stawka as TSTAWKA,T.IleWZgrzewce as TILEWZGRZEWCE,"
                + "T.Aktywny as TAKTYWNY,T.Zmiana as TZMIANA, "
                + "POWIAZANIE.OPAKID as POPAKID,POWIAZANIE.TANDEM as TANDEM,"
                + "(select max(stanmag) from istw) as ISTANMAG "
                + ",K.KOD as KKOD, K.ILEWKODZIE as KILEWKODZIE, K.KOLEJNOSC AS KKOLEJNOSC, K.PoziomCen as KPoziomCen, K.Skrot as KSkrot, "
                + "W.PARID as WPARID, W.WARTOSC as WWARTOSC ,getDate() AS readDate, NrDrukarki FROM TOWAR T "
                + "LEFT OUTER JOIN POWIAZANIE ON T.TOWID=POWIAZANIE.TOWID "
                + "LEFT OUTER JOIN IsTw ON T.TOWID=IsTw.TOWID"
                + " LEFT OUTER JOIN KODDOD K ON T.TOWID=K.TOWID "
                + " LEFT OUTER JOIN TOWWARTOSC W ON T.TOWID=W.TOWID "
                + "WHERE ";
        // WHERE is already in the text, so AND comes after the Aktywny test and before T.TowId.
        // With withoutAsortment false, only T.TowId=? follows.
        if (withoutAsortment) {
            sql += "Aktywny <> 0 ";
            sql += " AND";
        }
        sql += " T.TowId=? Order by T.Zmiana,T.TowId ";
        return sql;
    }

    /**
     * Detail read for one product: unit name and precision from JM, the group name from Asort
     * through a subquery, and one row per KodDod barcode ordered by KKOLEJNOSC. A product without
     * barcodes gives a single row with null K columns. prodId is pasted as text and must not be
     * null.
     */
    public static String selectProductDetail(Integer prodId) {
        return "SELECT T.TowId as TTOWID,T.STAWKA as TSTAWKA, J.JMId as JJMID,J.NAZWA as JNAZWA,"
                + "J.PRECYZJA as JPRECYZJA,T.Nazwa as TNAZWA ,"
                + "T.KOD as TKOD,T.TypTowaru as TTYP,"
                + "T.CenaDet as TCENA1, T.CenaHurt as TCena2, T.CenaNoc as TCena3, T.CenaDod as TCena4,"
                + " T.CENAOTWARTA as TCENAOTWARTA, T.OPIS4 as TOPIS4, T.SledzPartii AS TSledzPartii "
                + ",T.IleWZgrzewce as TMNOZNIK "
                + ", K.KOD as KKOD, K.ILEWKODZIE as KILEWKODZIE, K.KOLEJNOSC AS KKOLEJNOSC, POWIAZANIE.OPAKID as POPAKID , T.Indeks2 as pkwiu, "
                + "K.PoziomCen as KPoziomCen, K.Skrot as KSkrot "
                + ", POWIAZANIE.TANDEM as TANDEM, NrDrukarki, (select Nazwa from Asort AST where AST.AsId = T.AsId) as ASNAZWA , T.AsId as ASID, "
                + "T.Rezerwa2 "
                + " FROM TOWAR T LEFT OUTER JOIN JM J ON T.JMID=J.JMID "
                + "LEFT OUTER JOIN POWIAZANIE ON T.TOWID=POWIAZANIE.TOWID "
                + " LEFT OUTER JOIN KODDOD K ON T.TOWID=K.TOWID "
                + " WHERE T.TOWID=" + prodId.toString()
                + " ORDER BY KKOLEJNOSC";
    }

    /**
     * Finds a product with Aktywny nonzero that already holds the code in KodDod. Bind the code at
     * 1 and the product's own TowId at 2, so the product is not matched against itself. No row
     * comes back when no other such product has the code.
     */
    public static String barcodeConflictSql() {
        return "Select KodDod.Kod From KodDod,Towar Where "
                + "Towar.TowId=KodDod.TowId AND Towar.Aktywny<>0 AND "
                + "KodDod.Kod=? AND Towar.TowId<>?";
    }

    /**
     * Same check against the main code Towar.Kod, with the code at 1 and the product's own TowId
     * at 2.
     */
    public static String productCodeConflictSql() {
        return "Select Towar.Kod From Towar Where Towar.Aktywny<>0 AND Towar.Kod=? AND Towar.TowId<>? ";
    }

    /**
     * Returns every code string in Barcodes order, the default included. On a read failure it logs
     * and returns the codes read so far.
     */
    public static ArrayList getBarCodes(FieldAccessor params) {
        ArrayList lista = new ArrayList();
        try {
            ValueList3 barcodes = params.getList("Barcodes");
            for (int i = 0; i < barcodes.size(); i++) {
                FieldAccessor ba = (FieldAccessor) barcodes.getItem(i);
                String code = ba.getString("code");
                lista.add(
                        new String(code));
            }
        } catch (DataException ex) {
            PcmDbController.getLogger().log(Level.INFO, "[TPcmProduct:getBarCodes] B\u0142ad podczas przygotowania listy kod\u00f3w", ex);
        }
        return lista;
    }

    /**
     * Only barcodes with a ProductName field contribute, so the list can be shorter than
     * getBarCodes' list and its positions need not line up with it.
     */
    public static ArrayList getProductNames(FieldAccessor params) {
        ArrayList lista = new ArrayList();
        try {
            ValueList3 barcodes = params.getList("Barcodes");
            FieldAccessor aBarcode;
            for (int i = 0; i < barcodes.size(); i++) {
                aBarcode = (FieldAccessor) barcodes.getItem(i);
                if (aBarcode.hasField("ProductName")) {
                    String productName = aBarcode.getString("ProductName");
                    lista.add(
                            new String(productName));
                }
            }
        } catch (DataException ex) {
            PcmDbController.getLogger().log(Level.INFO, "[TPcmProduct:getBarCodes] B\u0142ad podczas przygotowania listy kod\u00f3w", ex);
        }
        return lista;
    }

    /**
     * Returns the TowId when a row with that id exists; bind the id at position 1.
     */
    public static String productExistsSql() {
        return "Select TowId From Towar Where TowId=?";
    }

    /**
     * Builds an update setting Aktywny to 0 and Zmiana (placeholder 1) for the ids in idList, or
     * for every other id when isAlready is true. isAlready is unboxed and must not be null.
     * Example: ids 3 and 8 give WHERE TOWID IN (0,3,8), or NOT IN (0,3,8). An empty list gives IN
     * (0) or NOT IN (0); the latter touches every row whose TowId is not 0.
     */
    public static String deactivateProductsSql(ValueList3 idList, Boolean isAlready, UdrIdFactory idfact) throws DataException {

        // The format pastes the three parts with nothing between them, so the spaces must live
        // inside the parts.
        String w = "%s%s%s";

        // 0 leads the list so the IN clause stays valid SQL even with no ids.
        String in
                = "(0";
        for (int i = 0; i < idList.size(); i++) {
            Integer prid = idfact.getIntValue(
                    (Value2) idList.getItem(i));
            in += ",";
            in += prid.toString();
        }
        in
                += ")";

        return String.format(w, "UPDATE TOWAR SET "
                + "AKTYWNY=0, "
                + "Zmiana=? "
                + "WHERE TOWID ", isAlready ? "NOT IN " : "IN ", in);
    }

    /**
     * A single DATE_TIME holding the current time at position 1, matching statements with one
     * Zmiana placeholder such as deactivateProductsSql.
     */
    public static ArrayList timestampParams() throws DetailedException {
        ArrayList lista = new ArrayList();
        lista.add(
                new SqlParam(
                        FieldType.DATE_TIME, new Timestamp(DateFactory.now().toJavaDate().getTime()), 1));
        return lista;
    }

    /**
     * Reads the prices that apply now for one product from HarmCeny joined to HarmWpis. It keeps
     * entries whose waznyod to waznydo range contains the current date and whose HarmTyp is 0 or
     * 1, latest waznyod first. Positions 2 and 3 are appended after the list that
     * DbFactory.intParamList builds for the product id. An SqlParseException is rethrown as
     * DetailedException carrying only its message.
     */
    static FieldAccessor loadPriceRecord(DbConnection con, Value2 productId_v2, UdrIdFactory idFactory) throws DetailedException {
        String selectTemplate = "select CenaDet,CenaHurt,CenaDod,CenaNoc,CenaOtwarta "
                + "from HarmCeny hc left Join HarmWpis  hw "
                + "on hc.harmid=hw.harmid where hc.TowId=? and  ?>=hw.waznyod and ?<=hw.waznydo AND "
                + "(HarmTyp = 0 OR HarmTyp=1) "
                + "order by hw.waznyod desc ";

        try {
            // One CalendarDate fills both range bounds, so both comparisons use the same instant.
            CalendarDate currentDate_value = DateFactory.now();
            ArrayList list1 = DbFactory.intParamList(productId_v2, idFactory);

            list1.add(
                    DbFactory.createParam(2, currentDate_value));
            list1.add(
                    DbFactory.createParam(3, currentDate_value));
            return DbFactory.readStructOrNull(con, selectTemplate, list1, (RowTransformer) null, true);

        } catch (SqlParseException ex) {
            throw
                    new DetailedException(ex.getMessage());

        }
    }

    /**
     * Reads the whole Towar row for one id, bound through DbFactory.intParamList, via
     * DbFactory.readStructOrNull. withoutAsortment is passed as that call's last argument, where
     * loadPriceRecord passes true. SqlParseException and DataException propagate unchanged to the
     * caller.
     */
    static FieldAccessor loadProductRecord(DbConnection con, Value2 productId_v2, UdrIdFactory idFactory, boolean withoutAsortment) throws SqlParseException, DataException {
        // zapytanie
        String sql = "select * From Towar where TOWID=?";
        ArrayList list1
                = DbFactory.intParamList(productId_v2, idFactory);

        return DbFactory.readStructOrNull(con, sql, list1, (RowTransformer) null, withoutAsortment);
    }
}
