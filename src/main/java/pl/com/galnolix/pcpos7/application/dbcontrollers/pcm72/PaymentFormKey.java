/*
 * Stores point-of-sale payment forms as rows of the Konfig table in group PosPaymentForm. ParNazwa
 * holds the form's integer id, and ParWartosc holds one encoded string with the change flag, type,
 * name and payment service name. buildPaymentFormValue and splitPaymentFormValue encode and decode
 * that string. The other methods return SQL text and positional parameter lists, which must be
 * used in matching pairs: saveObjectSql with buildSaveParams, and saveSql with
 * buildSaveWithIdParams. deleteNotInSql builds a bulk delete from a list of ids.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.DataException;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;

class PaymentFormKey {

    /**
     * tworzy wartość kolumny ParWartosc dla formy płatności
     *
     * @param name nazwa formy płatności
     * @param isChangeAllowed czy forma pozwala na wydanie reszty
     * @param type typ formy płatności
     * @param paymentServiceName nazwa serwisu płatności
     * @return wartość kolumny ParWartosc
     */
    static String buildPaymentFormValue(final String name, final Boolean isChangeAllowed,
                                        final Integer type, final String paymentServiceName) throws DataException {

        //constants
        final String FALSE = "0";
        final String TRUE = "1";

        final String separator = "|";

        // The result is the flag digit, then the type digits, then the name, '|' and the service
        // name. For example true, 3, "Karta", "Srv" gives "13Karta|Srv". A null isChangeAllowed or
        // type throws NullPointerException.
        String value = "";

        // pierwsza pozycja: znacznik IsChangeAllowed
        value += isChangeAllowed ? TRUE : FALSE;

        //typ formy płatności
        value += type.toString();

        //nazwa formy płatności
        value += name;

        // separator przed nazwą serwisu płatności
        value += separator;

        // A null service name is appended as the text "null" by string concatenation.
        value += paymentServiceName;

        return value;
    }

    /**
     * Pozwala pobrac wszystkie informacje o formie płatności z wartości
     * przechowywanej w kolumnie ParWartosc
     *
     * @param value wartość ze zmiennej ParWartosc, przechowuje wiekszość
     * informacji
     *
     * @return tablica: znacznik IsChangeAllowed, typ, nazwa formy płatności
     * i nazwa serwisu płatności
     */
    static String[] splitPaymentFormValue(String value) {
        // The bar is wrapped in a character class because a bare "|" is regex alternation and
        // would split between every character.
        String separator = "[|]";

        String[] info = new String[4];

        info[0] = "";
        info[1] = "";
        info[2] = "";
        info[3] = "";

        // The value must be at least two characters long, or substring throws
        // StringIndexOutOfBoundsException. The type is read as exactly one character.
        info[0] = value.substring(0, 1);
        info[1] = value.substring(1, 2);

        // split keeps trailing empty strings, so "13Karta|" yields two parts and the service name
        // stays "". An empty remainder yields a single "".
        String[] substrings = value.substring(2).split(separator, -1);

        // For example "13Karta|Srv" gives flag "1", type "3", name "Karta" and service "Srv". With
        // no bar, the whole remainder is the name and the service stays "".
        if (substrings.length == 1) {

            info[2] = substrings[0];
        } else if (substrings.length == 2) {
            info[2] = substrings[0];
            info[3] = substrings[1];

        } else {
            // With more than one bar, only the first two parts are kept, so any text after the
            // second bar is dropped.
            info[2] = substrings[0];
            info[3] = substrings[1];
        }

        return info;
    }

    public static String selectPaymentFormsSql() {

        StringBuilder sqlCodeBuilder = new StringBuilder();

        sqlCodeBuilder
                .append("Select ParNazwa,ParWartosc")
                .append(" From Konfig")
                .append(" Where ParGrupa='PosPaymentForm'");

        return sqlCodeBuilder.toString();
    }

    /**
     * The id is written into the SQL text, not bound as a parameter.
     */
    public static String selectPaymentFormSql(Integer paymentFormId) {
        StringBuilder sqlCodeBuilder = new StringBuilder();

        sqlCodeBuilder
                .append("Select ParNazwa,ParWartosc")
                .append(" From Konfig")
                .append(" Where ParGrupa='PosPaymentForm' AND ParNazwa=")
                .append(paymentFormId.toString());

        return sqlCodeBuilder.toString();

    }

    public static String saveObjectSql(FieldAccessor fields, UdrIdFactory numbr) throws DetailedException {

        try {
            Value2 id = fields.getValue("PaymentFormId");

            // A null id means a new form: the INSERT has three placeholders. Otherwise the UPDATE
            // has the id built into its text and one placeholder for ParWartosc.
            if (id.isNull()) {
                return "INSERT INTO Konfig(ParGrupa,ParNazwa,ParWartosc)VALUES(?,?,?)";
            } else {
                return "UPDATE Konfig SET ParWartosc=? WHERE ParGrupa='PosPaymentForm' And ParNazwa=" + Integer.valueOf(numbr.getIntValue(id)).toString();
            }
        } catch (DataException ex) {
            // The read error is logged at INFO level and rethrown as DetailedException with the
            // same message.
            PcmDbController.getLogger().log(Level.INFO, "[TPcmPaymentForm:saveObjectZapytanie] Błąd odczytu identyfikatora", ex);
            throw (new DetailedException(ex.getMessage(), ex));
        }
    }

    /**
     *
     * @param newObject
     * @return
     * Nalezy przekazac listę parametrów przynalezną do kodu zwróconego z tej metody
     */
    public static String saveSql(Boolean newObject) {

        // false selects the three-placeholder INSERT and true the UPDATE with ParWartosc first and
        // ParNazwa second, matching the parameter order of buildSaveWithIdParams.
        if (!newObject) {
            return "INSERT INTO Konfig(ParGrupa,ParNazwa,ParWartosc)VALUES(?,?,?)";
        } else {
            return "UPDATE Konfig SET ParWartosc=? WHERE ParGrupa='PosPaymentForm' And ParNazwa=?";
        }

    }

    /**
     *
     * @param fields
     *
     * @return qParams - lista parametrów dla kodu zwróconego z metody
     * saveObjectSql
     *
     * @throws DetailedException
     */
    public static ArrayList buildSaveParams(FieldAccessor fields) throws DetailedException {

        // Parameter positions follow the statement returned by saveObjectSql for the same fields.
        ArrayList qParams = new ArrayList<>();

        DataException tmpEx = null;

        Value2 id;

        String constantValue = "";
        String value = "";
        String cardPaymentServiceName = "";
        try {
            id = fields.getValue("PaymentFormId");

            Boolean isChangeAllowed = fields.getBoolean("IsChangeAllowed");

            Integer type = fields.getInteger("Type");
            String name = fields.getString("Name");

            // A missing PaymentServiceName field leaves the service name "", so the encoded value
            // ends with a bare '|'.
            if (fields.hasField("PaymentServiceName")) {
                cardPaymentServiceName = fields.getString("PaymentServiceName");
            }

            value = buildPaymentFormValue(name, isChangeAllowed, type, cardPaymentServiceName);
        } catch (DataException ex) {
            tmpEx = ex;
            throw (new DetailedException("[TPcmPaymentForm:saveObjectLista] Błąd odczytu wartości formy płatności", tmpEx));
        }

        // For a new form, the group name is bound at position 1 and the encoded value at 3. For an
        // existing form, the single UPDATE placeholder takes the encoded value.
        if (id.isNull()) {
            qParams.add(new SqlParam(FieldType.STRING, "PosPaymentForm", 1));
            qParams.add(new SqlParam(FieldType.STRING, value, 3));
        } else
        {
            qParams.add(new SqlParam(FieldType.STRING, value, 1));
        }

        return qParams;
    }

    /**
     * isNewElement false yields the INSERT parameters (group, id, value) for saveSql(false). true
     * yields value and id in the order of the UPDATE from saveSql(true). The id is passed as a
     * string in both cases.
     */
    public static ArrayList buildSaveWithIdParams(FieldAccessor fields, Boolean isNewElement, UdrIdFactory numbr) throws DetailedException {

        ArrayList qParams = new ArrayList<>();

        DataException tmpEx = null;

        String paymentFormValue = "";
        String cartPaymentServiceName = "";
        try {
            Value2 id = fields.getValue("PaymentFormId");

            Boolean isChangeAllowed = fields.getBoolean("IsChangeAllowed");

            Integer type = fields.getInteger("Type");
            String name = fields.getString("Name");

            if (fields.hasField("PaymentServiceName")) {
                cartPaymentServiceName = fields.getString("PaymentServiceName");
            }

            String separator = "";

            paymentFormValue = buildPaymentFormValue(name, isChangeAllowed, type, cartPaymentServiceName);

            Integer paymentFormId = new Integer(numbr.getIntValue(id));

            if (!isNewElement) {

                qParams.add(new SqlParam(FieldType.STRING, "PosPaymentForm", 1));
                qParams.add(new SqlParam(FieldType.STRING, paymentFormId.toString(), 2));
                qParams.add(new SqlParam(FieldType.STRING, paymentFormValue, 3));
            } else
            {
                qParams.add(new SqlParam(FieldType.STRING, paymentFormValue, 1));
                qParams.add(new SqlParam(FieldType.STRING, paymentFormId.toString(), 2));
            }

            return qParams;
        } catch (DataException ex) {
            tmpEx = ex;
            throw (new DetailedException("[TPcmPaymentForm:saveObjectListaWithId] Błąd odczytu wartości formy płatności", tmpEx));
        }

    }

    public static String deletePaymentFormSql(Integer paymentFormId) {

        // ParNazwa is compared with the id as a quoted string.
        return "DELETE FROM Konfig WHERE ParGrupa='PosPaymentForm' AND ParNazwa='" + paymentFormId.toString() + "'";
    }

    public static String selectExistsSql() {
        return "SELECT ParNazwa FROM Konfig WHERE ParGrupa='PosPaymentForm' AND ParNazwa=?";
    }

    public static String deleteNotInSql(ValueList3 vList, Boolean inverse, UdrIdFactory udrIdProvider) throws DataException {

        // The list starts with '0' so it is never empty: an empty vList still yields valid SQL
        // "('0')".
        String fields = "('0'";

        String id = "";

        for (int i = 0; i < vList.size(); i++) {

            Value2 value = (Value2) vList.getItem(i);

            id = new Integer(udrIdProvider.getIntValue(value)).toString();
            fields += "," + "'" + id + "'";
        }

        fields += ")";

        // For example ids 5 and 7 with inverse true give "... ParNazwa NOT IN ('0','5','7')",
        // which deletes every payment form except those. inverse false deletes only the listed
        // ones.
        return String.format("%s%s%s%s%s",
                "DELETE FROM Konfig WHERE ParGrupa=",
                "'" + "PosPaymentForm" + "'",
                " AND ParNazwa ",
                inverse ? "NOT IN " : "IN ",
                fields);

    }

}
