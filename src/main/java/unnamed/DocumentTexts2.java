/*
 * Reads and writes rows of the TekstDok table, where each text row is keyed by document id and a
 * numeric meaning code (znaczenie). It also parses semicolon-separated payment lines into named
 * fields. The loaders share one SELECT prefix and append a meaning filter: the 1000–2000 range
 * comes back as an iterator, while codes 33, 25, 17, 18 and 31 come back as a single row.
 * saveTextFields and loadTextFields mirror each other over codes 17, 18 and 31, mapped to Reason,
 * Barcode and Issuer. Two switch helpers test whether an id is in a fixed set.
 */
package unnamed;

import java.util.ArrayList;

public class DocumentTexts2 {

    /**
     * The limit of -1 keeps trailing empty fields, so "a;;;;;;;;;" still yields ten values. Fewer
     * than ten fields makes a values index throw ArrayIndexOutOfBoundsException, and fields after
     * the tenth are ignored. Each value is stored as an unconverted string.
     */
    public static FieldAccessor parsePaymentLine(String line) {
        String[] values = line.split(";", -1);
        FieldStruct struct = new FieldStruct();
        struct.setString("typ", values[0]);
        struct.setString("wplataWdomyslnej", values[1]);
        struct.setString("wplataWrzeczywistej", values[2]);
        struct.setString("idFormyPlatnosci", values[3]);
        struct.setString("kodWaluty", values[4]);
        struct.setString("idWaluty", values[5]);
        struct.setString("czydomyslna", values[6]);
        struct.setString("resztaWrzeczywistej", values[7]);
        struct.setString("resztaWdomyslnej", values[8]);
        struct.setString("przelicznik", values[9]);
        return struct;
    }

    /**
     * Selects the text, the meaning (aliased tekstznaczenie) and the document id. The prefix ends
     * with the DokId placeholder, so callers append further conditions starting with " and".
     */
    private static String textSelectSql() {
        return "select  TekstDok.tekst,TekstDok.znaczenie as tekstznaczenie, TekstDok.dokid from TekstDok where DokId =? ";
    }

    /**
     * Both bounds are inclusive, so meanings 1000 and 2000 are both returned. No row transformer
     * is given.
     */
    public static RefreshableView loadTexts(Value2 documentId, DbConnection con, UdrIdFactory transaction, boolean done) throws SqlParseException, DataException {
        return DbFactory.readIterator(con, textSelectSql() + " and TekstDok.znaczenie>=1000 and TekstDok.znaczenie<=2000 ", DbFactory.intParamList(documentId, transaction), (RowTransformer) null, done);
    }

    /**
     * Returns the readStructOrNull result for meaning 33. loadTextFields shows the same call being
     * checked for null when no row matches.
     */
    public static FieldAccessor loadTextOf33(Value2 documentId, DbConnection con, UdrIdFactory transaction, boolean done) throws SqlParseException, DataException {
        return DbFactory.readStructOrNull(con, textSelectSql() + " and TekstDok.znaczenie=33", DbFactory.intParamList(documentId, transaction), (RowTransformer) null, done);
    }

    /**
     * Same query and handling as loadTextOf33, with meaning 25.
     */
    public static FieldAccessor loadTextOf25(Value2 documentId, DbConnection con, UdrIdFactory transaction, boolean done) throws SqlParseException, DataException {
        return DbFactory.readStructOrNull(con, textSelectSql() + " and TekstDok.znaczenie=25", DbFactory.intParamList(documentId, transaction), (RowTransformer) null, done);
    }

    /**
     * Writes three rows from the struct, in order: Reason as meaning 17, Barcode as 18, Issuer as
     * 31. Only the last write receives the caller's done flag; the first two pass false.
     */
    public static void saveTextFields(Integer documentId, FieldAccessor struct, String kind, DbConnection con, UdrIdFactory transaction, boolean done) throws SqlParseException, DataException {
        DbFactory.write(con, insertTextSql(), buildTextParams(documentId, 17, struct.getString("Reason")), "", false);
        DbFactory.write(con, insertTextSql(), buildTextParams(documentId, 18, struct.getString("Barcode")), "", false);
        DbFactory.write(con, insertTextSql(), buildTextParams(documentId, 31, struct.getString("Issuer")), "", done);
    }

    /**
     * Reads meanings 17, 18 and 31 back using one shared parameter list. A missing row leaves its
     * key null, so the returned struct always holds all three keys. Only the last read passes
     * done.
     */
    public static FieldAccessor loadTextFields(Integer documentId, DbConnection con, boolean done) throws SqlParseException, DataException {
        FieldStruct struct = new FieldStruct();
        String reason = null;
        String barcode = null;
        String issuer = null;
        ArrayList params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, documentId));
        FieldAccessor reasonText = DbFactory.readStructOrNull(con, textSelectSql() + " and znaczenie=17", params, (RowTransformer) null, false);
        if (reasonText != null) {
            reason = reasonText.getString("tekst");
        }
        FieldAccessor barcodeText = DbFactory.readStructOrNull(con, textSelectSql() + " and znaczenie=18", params, (RowTransformer) null, false);
        if (barcodeText != null) {
            barcode = barcodeText.getString("tekst");
        }
        FieldAccessor issuerText = DbFactory.readStructOrNull(con, textSelectSql() + " and znaczenie=31", params, (RowTransformer) null, done);
        if (issuerText != null) {
            issuer = issuerText.getString("tekst");
        }
        struct.setString("Reason", reason);
        struct.setString("Barcode", barcode);
        struct.setString("Issuer", issuer);
        return struct;
    }

    /**
     * Parameters bind in the dokid, znaczenie, tekst column order; the third one, which fills
     * tekst, is the type argument.
     */
    public static void insertText(Integer documentId, Integer code, String type, String text, DbConnection con, boolean done) throws SqlParseException, DataException {
        ArrayList params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, documentId));
        params.add(DbFactory.createParam(2, code));
        params.add(DbFactory.createParam(3, type));
        DbFactory.write(con, insertTextSql(), params, "", done);
    }

    private static String insertTextSql() {
        return "Insert Into TekstDok(dokid,znaczenie,tekst) Values(?,?,?) ";
    }

    /**
     * Builds the positional parameters in insertTextSql column order: document id, meaning code,
     * then value.
     */
    private static ArrayList buildTextParams(Integer documentId, int kind, String value) throws SqlParseException, DataException {
        ArrayList params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, documentId));
        params.add(DbFactory.createParam(2, kind));
        params.add(DbFactory.createParam(3, value));
        return params;
    }

    /**
     * Returns true for 88–95 and 145–154 inclusive. For example, 95 gives true and 96 gives false.
     */
    public static boolean isGroupOne(int groupId) {
        switch (groupId) {
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
            case 151:
            case 152:
            case 153:
            case 154:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns true only for the contiguous range 157–174 inclusive; 156 and 175 both return false.
     */
    public static boolean isGroupTwo(int groupId) {
        switch (groupId) {
            case 157:
            case 158:
            case 159:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
            case 168:
            case 169:
            case 170:
            case 171:
            case 172:
            case 173:
            case 174:
                return true;
            default:
                return false;
        }
    }
}
