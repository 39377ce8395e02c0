/*
 * Builds SQL text and parameter lists for parameter categories in PARAMETR and their list values
 * in PARWARTOSC, plus bulk deletes by PARID on PARAMETR, PARWARTOSC and TOWWARTOSC. As with
 * barcode formats, there are two save pairs. saveCategoryQuery with buildCategoryParams choose by
 * whether CategoryId is null. saveParameterQuery with buildCategoryParamsWithId choose by idFlag
 * and supply ParId on insert. Values are saved separately: buildValueList gives one SqlParam per
 * CategoryValues entry, insertValueQuery gives the INSERT, and deleteValueQuery clears a
 * category's stored values.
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

class ParameterSql {

    /**
     * The LEFT OUTER JOIN keeps categories that have no values, with null W columns. Ordering by
     * ParID then KolejnoscListy keeps each category's values together and in list order.
     */
    public static String selectParametersQuery() {
        // zapytanie do pobrania listy parametrów
        return "SELECT P.PARID as PPARID,P.NAZWA as PNAZWA,W.WARTOSC as WWARTOSC,W.KOLEJNOSCLISTY AS WKOLEJNOSCLISTY, W.TEKST as WTEKST " +
                "FROM PARAMETR P LEFT OUTER JOIN PARWARTOSC W ON P.PARID=W.PARID " +
                "ORDER By P.ParID, W.KolejnoscListy";
    }

    /**
     * Same as the query above, limited to one ParId concatenated into the text; a null id throws
     * NullPointerException.
     */
    public static String selectParametersByIdQuery(Integer id) {
        //zapytanie do pobrania parametrów z podanego parametru:
        String query =
                "SELECT P.PARID as PPARID,P.NAZWA as PNAZWA,W.WARTOSC as WWARTOSC,W.KOLEJNOSCLISTY AS WKOLEJNOSCLISTY, W.TEKST as WTEKST " +
                        "FROM PARAMETR P LEFT OUTER JOIN PARWARTOSC W ON P.PARID=W.PARID " +
                        "Where P.ParId=" + id.toString() + " " +
                        "ORDER By P.ParID, W.KolejnoscListy";
        return query;
    }

    /**
     * A new category inserts its name plus type, min and max; an existing one is only renamed,
     * keyed by PARID.
     */
    public static String saveCategoryQuery(FieldAccessor fieldAccessor)
            throws DetailedException {
        Value2 categoryId = null;
        try {
            categoryId = fieldAccessor.getValue("CategoryId");
        } catch (DataException ex) {
            throw new DetailedException("[TPcmCategory::saveCatObjectZapytanie] Błąd podczas pobierania Id kategorii", ex);
        }
        return (categoryId.isNull()) ?
                "INSERT INTO PARAMETR(Nazwa,TypPar,WartMin,WartMax)VALUES(?,?,?,?)" :
                "UPDATE PARAMETR SET NAZWA=? WHERE PARID=?";
    }

    /**
     * idFlag false gives an INSERT with ParId first of five placeholders; true gives the rename
     * UPDATE with PARID second.
     */
    public static String saveParameterQuery(Boolean idFlag) {
        String query;
        if (!idFlag) {
            query = "INSERT INTO PARAMETR(ParId,Nazwa,TypPar,WartMin,WartMax)VALUES(?,?,?,?,?)";
        } else {
            query = "UPDATE PARAMETR SET NAZWA=? WHERE PARID=?";
        }
        return query;
    }

    public static ArrayList buildCategoryParams(FieldAccessor fieldAccessor,
            UdrIdFactory idFactory)
            throws DetailedException {
        String tmpName = "";
        // These are never changed below, so a new category is always written with type, min and
        // max of 0.
        int wartMin = 0, wartMax = 0, typPar = 0;
        Value2 categoryId = null;
        ArrayList arrayList = new ArrayList();
        try {
            categoryId = fieldAccessor.getValue("CategoryId");
            String nazwa = fieldAccessor.getString("Name");
            if (categoryId.isNull()) {     // nowa kategoria
                arrayList.add(new SqlParam(FieldType.STRING, nazwa, 1));
                arrayList.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(typPar), 2));
                arrayList.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(wartMin), 3));
                arrayList.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(wartMax), 4));
            } else { // edytowana kategoria
                Integer tmpId = new Integer(idFactory.getIntValue(categoryId));
                arrayList.add(new SqlParam(FieldType.STRING, nazwa, 1));
                // For an update, the id is bound as a STRING holding its decimal form.
                arrayList.add(new SqlParam(FieldType.STRING, tmpId.toString(), 2));
            }
        } catch (DataException ed) {
            throw new DetailedException("[TPcmCategory:saveCatObjectLista] Błąd odczytu wartości kategorii", ed);
        }
        return arrayList;
    }

    public static ArrayList buildCategoryParamsWithId(FieldAccessor fieldAccessor,
            Boolean idFlag,
            UdrIdFactory idFactory)
            throws DetailedException {
        String tmpName = "";
        int wartMin = 0, wartMax = 0, typPar = 0;
        Value2 categoryId = null;

        ArrayList arrayList = new ArrayList();
        try {
            categoryId = fieldAccessor.getValue("CategoryId");
            String nazwa = fieldAccessor.getString("Name");

            // Insert: the converted CategoryId takes position 1, then the name and the three zero
            // columns.
            if (!idFlag) { // nowa kategoria
                arrayList.add(new SqlParam(FieldType.INTEGER, new Integer(idFactory.getIntValue(categoryId)), 1));
                arrayList.add(new SqlParam(FieldType.STRING, nazwa, 2));
                arrayList.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(typPar), 3));
                arrayList.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(wartMin), 4));
                arrayList.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(wartMax), 5));
            } else { // edytowana kategoria
                arrayList.add(new SqlParam(FieldType.STRING, nazwa, 1));
                // Update: the id is bound here as an INTEGER, not as a STRING as in
                // buildCategoryParams.
                arrayList.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(idFactory.getIntValue(categoryId)), 2));
            }
        } catch (DataException ed) {
            throw new DetailedException("[TPcmCategory:saveCatObjectListaWithId] Błąd odczytu wartości kategorii", ed);
        }
        return arrayList;
    }

    /**
     * Yields one STRING param per CategoryValues entry, carrying that entry's FieldAccessor. Its
     * index comes from kolejnoscLisy counting from 0 in table order, e.g. three entries get 0, 1
     * and 2.
     */
    public static ArrayList buildValueList(FieldAccessor fieldAccessor)
            throws DetailedException {
        ArrayList arrayList = new ArrayList();
        ValueList3 weightsCodes = null;
        String nazwaPar = null;
        int kolejnoscLisy = 0;
        try {
            weightsCodes = fieldAccessor.getTable("CategoryValues");
            for (int i = 0; i < weightsCodes.size(); i++) {
               FieldAccessor variantFieldAccessor =  (FieldAccessor)weightsCodes.getItem(i);
                // A failure reading one entry's Name aborts the whole list.
                try {
                    nazwaPar = variantFieldAccessor.getString("Name");
                } catch (DataException ed) {
                    throw new DetailedException("[TPcmCategory:saveValObjectList] Błąd przy przeglądaniu listy wartości kategorii", ed);
                }
                arrayList.add(new SqlParam(FieldType.STRING, nazwaPar, kolejnoscLisy++, variantFieldAccessor));
            }
        } catch (DataException ed) {
            throw new DetailedException("[TPcmCategory:saveValObjectList] Błąd odczytu wartości kategorii", ed);
        }
        return arrayList;
    }

    /**
     * A fixed INSERT for one value row with four placeholders.
     */
    public static String insertValueQuery(FieldAccessor fieldAccessor) {
        //zapytanie wstawiające wartość:
        return
                "INSERT INTO PARWARTOSC(PARID,WARTOSC,KOLEJNOSCLISTY,TEKST)VALUES(?,?,?,?)";
    }

    /**
     * Returns an empty string when CategoryId is null, or when it cannot be read; in that case the
     * error is logged at INFO, not thrown.
     */
    public static String deleteValueQuery(FieldAccessor fieldAccessor,
            UdrIdFactory idFactory) {
        Value2 categoryId = null;
        try {
            categoryId = fieldAccessor.getValue("CategoryId");
            if (categoryId.isNull()) {
                return new String("");
            }
            return
                    deleteValuesByCategoryQuery(Integer.valueOf(idFactory.getIntValue(categoryId)));
        } catch (DataException ex) {
            PcmDbController.getLogger().log(Level.INFO, "[TPcmCategory:deleteValObject] Błąd odczytu identyfikatora ketagorii", ex);
            return new String("");
        }
    }

    static String deleteValuesByCategoryQuery(Integer dbId) {
        //zapytanie do usuwania wartości danej kategorii:
        String query =
                "DELETE FROM PARWARTOSC WHERE PARID= " + dbId.toString();
        return query;
    }

    public static String deleteParameterQuery(Integer dbId) {
        //zapytanie do usuwania parametru
        return "DELETE FROM PARAMETR WHERE PARID= " + dbId.toString();
    }

    public static String selectParameterIdQuery() {
        return "SELECT PARID FROM PARAMETR WHERE PARID=?";
    }

    /**
     * Uses the same "(0,...)" list as the barcode deletes: an empty idList yields "(0)", and with
     * notFlag every PARAMETR row outside the list is deleted.
     */
    public static String deleteParametersInQuery(ValueList3 idList, Boolean notFlag, UdrIdFactory idFactory) throws DataException {
        String temp = "(0";
        for (int i = 0; i < idList.size(); i++) {
            Value2 value = (Value2)idList.getItem(i);
            temp = temp + ",";
            temp = temp + new Integer(idFactory.getIntValue(value)).toString();
        }
        temp = temp + ")";

        return String.format("%s%s%s", "DELETE FROM PARAMETR WHERE PARID ", notFlag ? "NOT IN " : "IN ", temp);
    }

    /**
     * Same list scheme applied to the values in PARWARTOSC.
     */
    public static String deleteValuesInQuery(ValueList3 idList, Boolean notFlag, UdrIdFactory idFactory) throws DataException {
        String temp = "(0";
        for (int i = 0; i < idList.size(); i++) {
            Value2 value = (Value2)idList.getItem(i);
            temp = temp + ",";
            temp = temp + new Integer(idFactory.getIntValue(value)).toString();
        }
        temp = temp + ")";

        return String.format("%s%s%s", "DELETE FROM PARWARTOSC WHERE PARID ", notFlag ? "NOT IN " : "IN ", temp);
    }

    /**
     * Same list scheme applied to TOWWARTOSC rows, matched by PARID.
     */
    public static String deleteTowWartoscInQuery(ValueList3 idList, Boolean notFlag, UdrIdFactory idFactory) throws DataException {
        String temp = "(0";
        for (int i = 0; i < idList.size(); i++) {
            Value2 value = (Value2)idList.getItem(i);
            temp = temp + ",";
            temp = temp + new Integer(idFactory.getIntValue(value)).toString();
        }
        temp = temp + ")";

        return String.format("%s%s%s", "DELETE FROM TOWWARTOSC WHERE PARID ", notFlag ? "NOT IN " : "IN ", temp);
    }


}
