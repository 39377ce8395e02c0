/*
 * Stores payment forms as Konfig rows in group PosPaymentForm. ParNazwa holds the id and
 * ParWartosc holds a packed info string. buildPaymentInfo packs the change flag, type, name and
 * optional service name, and splitPaymentInfo unpacks them.
 */
package unnamed;

import java.util.ArrayList;

public class PaymentFormSaver {

    private static String insertSql = "INSERT INTO Konfig(ParGrupa,ParNazwa,ParWartosc)VALUES('PosPaymentForm',:paymentformid,:pfinfo)";
    private static String selectMaxSql = "SELECT MAX(ParNazwa) as paymentformid FROM Konfig Where ParGrupa='PosPaymentForm'";

    /**
     * Packs the change flag as 1 or 0, then the type, name and optional service name. For name
     * Cash, change true, type 2 and no service the result is 12Cash; with service Svc it is
     * 12Cash|Svc.
     */
    public static String buildPaymentInfo(String aName, Boolean aChange, Integer aType, String PaymentFormServiceName) {
        String rs = "";
        // splitPaymentInfo reads the type back as one character, so the round trip holds only for
        // single-digit types.
        String flaga = (aChange.booleanValue() ? "1" : "0") + aType.toString();
        rs = flaga + aName;
        if (PaymentFormServiceName.length() > 0) {
            rs += "|";
            rs += PaymentFormServiceName;
        }
        return rs;
    }

    /**
     * Reverses buildPaymentInfo: 12Cash|Svc gives 1, 2, Cash, Svc and 12Cash gives 1, 2, Cash and
     * an empty string. Input shorter than two characters makes substring throw.
     */
    public static String[] splitPaymentInfo(String Value) {
        String[] rs = new String[4];
        rs[0] = "";
        rs[1] = "";
        rs[2] = "";
        rs[3] = "";
        rs[0] = Value.substring(0, 1);
        rs[1] = Value.substring(1, 2);
        // The regex [|] matches a literal bar. Past a second bar only the first two parts are
        // kept.
        String[] parts = Value.substring(2).split("[|]");
        if (parts.length == 1) {
            rs[2] = parts[0];
            return rs;
        }
        if (parts.length == 2) {
            rs[2] = parts[0];
            rs[3] = parts[1];
            return rs;
        } else {
            rs[2] = parts[0];
            rs[3] = parts[1];
            return rs;
        }
    }

    /**
     * Id is one more than the current maximum ParNazwa in the group. With no rows the maximum is
     * null and the first id is 1; with maximum 4 the next is 5.
     */
    public static int savePaymentForm(FieldAccessor paymentform, DbConnection con, boolean autoClose) throws SqlParseException, DataException {
        //zapisuje formę płatności i zwraca jej id
        try {
            SqlDbQueries.newParamList();
            FieldAccessor paymentformid = SqlDbQueries.readStructOrNull(con, selectMaxSql, SqlDbQueries.newParamList(), null, false);
            int id = 0;
            if (paymentformid != null && paymentformid.getObject("paymentformid") != null) {
                id = Integer.parseInt(paymentformid.getObject("paymentformid").toString());
            }
            id += 1;

            ArrayList param = SqlDbQueries.newParamList();
            param.add(SqlDbQueries.paramInt("paymentformid", id));
            param.add(SqlDbQueries.paramString("pfinfo", buildPaymentInfo(
                    paymentform.getString("name"),
                    paymentform.getBoolean("IsChangeAllowed"),
                    paymentform.getInteger("type"),
                    paymentform.getString("PaymentServiceName"))));

            SqlDbQueries.executeWrite(con, insertSql, param, "", false);
            return id;
        } finally {
            // In finally, so with autoClose the connection is closed even when the read or insert
            // throws.
            if (autoClose) {
                con.close();
            }
        }
    }

}//end class
