/*
 * Builds the SQL text and positional parameter lists that read, save and delete weighed-barcode
 * formats in the KODWAZONY table. There are two save pairs. saveQuery with buildSaveParams chooses
 * insert or update from whether BarcodeFormatId is null, and on insert leaves KWID to the
 * database. saveQueryWithId with buildSaveParamsWithId take that choice from idFlag, and on insert
 * supply KWID themselves. Each list's parameter indexes follow the placeholder order of its
 * statement, so the statement and the list must be chosen by the same test. The delete helpers
 * write ids, converted through UdrIdFactory, straight into an IN or NOT IN list.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.DetailedException;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.ValueList3;
import unnamed.UdrIdFactory;

class BarcodeFormatSql {

    /**
     * Reads every format row with no filter, KWID first.
     */
    public static String selectFormatsQuery() {
        //zapytanie dla pobierana danych o formatach
        return "SELECT KWID,Prefix,Nazwa,CzescStala,WartoscWKodzie,DodKontrola,PrecyzjaWKodzie FROM KODWAZONY";
    }

    /**
     * A null BarcodeFormatId means a new format, so an INSERT without KWID is returned and the
     * database assigns it; otherwise an UPDATE keyed by KWID. A failure reading the id is logged
     * at INFO and rethrown wrapped.
     */
    public static String saveQuery(FieldAccessor fieldAccessor) throws DetailedException {
        Value2 barcodeFormatId = null;
        try {
            barcodeFormatId = fieldAccessor.getValue("BarcodeFormatId");
        } catch (DataException ed) {
            PcmDbController.getLogger().log(Level.INFO, "[TPcmBarcodeFormat:saveObjectZapytanie] błąd odczytu id formatu", ed);
            throw new DetailedException("[TPcmBarcodeFormat:saveObjectZapytanie] błąd odczytu id formatu", ed);
        }
        return (barcodeFormatId.isNull())
                ? "INSERT INTO KODWAZONY(Nazwa,Prefix,CzescStala,WartoscWKodzie,DodKontrola,PrecyzjaWKodzie)VALUES(?,?,?,?,?,?)"
                : "UPDATE KODWAZONY SET Nazwa=? ,Prefix=? ,CzescStala=? ,WartoscWKodzie=? ,DodKontrola=? ,PrecyzjaWKodzie=? WHERE KWID=?";
    }

    /**
     * Here idFlag true means an existing row. False gives an INSERT naming KWID as the first of
     * seven placeholders; true gives the same UPDATE as saveQuery, with KWID seventh. A null
     * idFlag throws NullPointerException on unboxing.
     */
    public static String saveQueryWithId(Boolean idFlag) {
        String query;
        if (!idFlag) {
            query = "INSERT INTO KODWAZONY(KWID,Nazwa,Prefix,CzescStala,WartoscWKodzie,DodKontrola,PrecyzjaWKodzie)VALUES(?,?,?,?,?,?,?)";
        } else {
            query = "UPDATE KODWAZONY SET Nazwa=? ,Prefix=? ,CzescStala=? ,WartoscWKodzie=? ,DodKontrola=? ,PrecyzjaWKodzie=? WHERE KWID=?";
        }
        return query;
    }

    /**
     * Produces the parameters for the statement from saveQuery, reading the same BarcodeFormatId
     * so both agree on insert or update: seven entries for an update, six for an insert.
     */
    public static ArrayList buildSaveParams(FieldAccessor fieldAccessor, UdrIdFactory idFactory)
            throws DetailedException {
        ArrayList arrayList = new ArrayList();

        Integer CzescStala = 0,
                WartoscWKodzie = 0,
                PrecyzjaWKodzie = 0,
                DodKontrola = 0,
                PluId = 0,
                ilZnakow = 0;

        String kodProducenta = null;
        try {
            Value2 barcodeFormatId = fieldAccessor.getValue("BarcodeFormatId");
            String nazwa = fieldAccessor.getString("Name");
            String prefix = fieldAccessor.getString("Prefix");
            // The stored length is one more than NumberLength, e.g. 5 is written as 6.
            Integer numberLength = fieldAccessor.getInteger("NumberLength").intValue() + 1;
            Integer pluIdentifier = fieldAccessor.getInteger("PluGroupIdentifier");
            Integer priceVerifier =  (fieldAccessor.getBoolean("PriceVerifier")) ? 1 : 0;
            Integer weighedInterpretation  = fieldAccessor.getInteger("WeighedInterpretation");
            Integer precyzjaWKodzie = fieldAccessor.getInteger("WeighedPrecision");

            // DodKontrola packs two values into one integer: tens from PluGroupIdentifier, units
            // from PriceVerifier, e.g. identifier 3 with verifier on gives 3*10+1 = 31.
            Integer dodKontrola = pluIdentifier*10 + priceVerifier;

            boolean isNew = barcodeFormatId.isNull();
            if (!isNew) { // edytowany format
                arrayList.add(new SqlParam(FieldType.STRING, nazwa, 1));
                // Prefix is bound as a number, so a non-numeric prefix makes new Integer throw
                // NumberFormatException, which the DataException catch below does not handle.
                arrayList.add(new SqlParam(FieldType.INTEGER, new Integer(prefix), 2));
                arrayList.add(new SqlParam(FieldType.INTEGER, numberLength, 3));
                arrayList.add(new SqlParam(FieldType.INTEGER, weighedInterpretation, 4));
                arrayList.add(new SqlParam(FieldType.INTEGER, dodKontrola, 5));
                arrayList.add(new SqlParam(FieldType.INTEGER, precyzjaWKodzie, 6));
                // KWID fills the UPDATE's WHERE placeholder, bound here as a STRING holding its
                // decimal form.
                arrayList.add(new SqlParam(FieldType.STRING, new Integer(idFactory.getIntValue(barcodeFormatId)).toString(), 7));
            } else {
                // New format: only six parameters, matching the INSERT that leaves KWID to the
                // database.
                arrayList.add(new SqlParam(FieldType.STRING, nazwa, 1));
                arrayList.add(new SqlParam(FieldType.INTEGER, new Integer(prefix), 2));
                arrayList.add(new SqlParam(FieldType.INTEGER, numberLength, 3));
                arrayList.add(new SqlParam(FieldType.INTEGER, weighedInterpretation, 4));
                arrayList.add(new SqlParam(FieldType.INTEGER, dodKontrola, 5));
                arrayList.add(new SqlParam(FieldType.INTEGER, precyzjaWKodzie, 6));
            }
        } catch (DataException ed) {
            // Any DataException from reading fields is wrapped with context; unlike saveQuery,
            // nothing is logged.
            throw new DetailedException("[TPcmBarcodeFormat:saveObjectLista] Błąd odczytu wartości kodu ważonego", ed);
        }

        return arrayList;
    }

    /**
     * Computes the same values as buildSaveParams, but idFlag alone picks the layout, so it must
     * be the flag passed to saveQueryWithId.
     */
    public static ArrayList buildSaveParamsWithId(FieldAccessor fieldAccessor, Boolean idFlag, UdrIdFactory idFactory)
            throws DetailedException {
        ArrayList arrayList = new ArrayList();
        Integer CzescStala = 0,
                WartoscWKodzie = 0,
                PrecyzjaWKodzie = 0,
                DodKontrola = 0,
                PluId = 0,
                ilZnakow = 0;
        String kodProducenta = null;
 
        try {
            Value2 barcodeFormatId = fieldAccessor.getValue("BarcodeFormatId");
            String nazwa = fieldAccessor.getString("Name");
            String prefix = fieldAccessor.getString("Prefix");
            Integer numberLength = fieldAccessor.getInteger("NumberLength").intValue() + 1;
            Integer pluIdentifier = fieldAccessor.getInteger("PluGroupIdentifier");
            Integer priceVerifier =  (fieldAccessor.getBoolean("PriceVerifier")) ? 1 : 0;
            Integer weighedInterpretation  = fieldAccessor.getInteger("WeighedInterpretation");

            Integer precyzjaWKodzie = fieldAccessor.getInteger("WeighedPrecision");
            Integer dodKontrola = pluIdentifier*10 + priceVerifier;

            // Update: KWID goes last as an INTEGER, at position 7 in the WHERE clause.
            if (idFlag) { //edytowany format
                arrayList.add(new SqlParam(FieldType.STRING, nazwa, 1));
                arrayList.add(new SqlParam(FieldType.INTEGER, new Integer(prefix), 2));
                arrayList.add(new SqlParam(FieldType.INTEGER, numberLength, 3));
                arrayList.add(new SqlParam(FieldType.INTEGER, weighedInterpretation, 4));
                arrayList.add(new SqlParam(FieldType.INTEGER, dodKontrola, 5));
                arrayList.add(new SqlParam(FieldType.INTEGER, precyzjaWKodzie, 6));
                arrayList.add(new SqlParam(FieldType.INTEGER, idFactory.getIntValue(barcodeFormatId), 7));

            } else {        // nowy format
                // Insert: the id converted from BarcodeFormatId takes position 1, and every other
                // value moves up by one to match the INSERT column list.
                arrayList.add(new SqlParam(FieldType.INTEGER, new Integer(idFactory.getIntValue(barcodeFormatId)), 1));
                arrayList.add(new SqlParam(FieldType.STRING, nazwa, 2));
                arrayList.add(new SqlParam(FieldType.INTEGER, new Integer(prefix), 3));
                arrayList.add(new SqlParam(FieldType.INTEGER, numberLength, 4));
                arrayList.add(new SqlParam(FieldType.INTEGER, weighedInterpretation, 5));
                arrayList.add(new SqlParam(FieldType.INTEGER, dodKontrola, 6));
                arrayList.add(new SqlParam(FieldType.INTEGER, precyzjaWKodzie, 7));
            }
        } catch (DataException ed) {
            throw new DetailedException("[TPcmBarcodeFormat:saveObjectListaWithId] Błąd odczytu wartości kodu ważonego", ed);
        }

        return arrayList;
    }

    /**
     * The id is concatenated into the SQL text; a null dbId throws NullPointerException.
     */
    public static String deleteQuery(Integer dbId) {
        //zapytanie usuwające  format w bazie:
        return "DELETE FROM KODWAZONY WHERE KWID=" + dbId.toString();
    }

    /**
     * Returns KWID if a row with the bound id exists, otherwise no row.
     */
    public static String selectIdQuery() {
        return "Select KWID from KODWAZONY Where KWID=?";
    }

    /**
     * The id list is seeded with 0, so an empty idList yields "(0)" and ids 4 and 7 yield
     * "(0,4,7)". notFlag picks NOT IN, which deletes every row outside the list, KWID 0 included
     * in the kept set.
     */
    public static String deleteInQuery(ValueList3 idList, Boolean notFlag, UdrIdFactory idFactory) throws DataException {
        String temp = "(0";
        for (int i = 0; i < idList.size(); i++) {
            Value2 value = (Value2)idList.getItem(i);
            temp = temp + ",";
            temp = temp + new Integer(idFactory.getIntValue(value)).toString();
        }
        temp = temp + ")";

        return String.format("%s%s%s", "DELETE FROM KODWAZONY WHERE KWID ", notFlag ? "NOT IN " : "IN ", temp);
    }

}
