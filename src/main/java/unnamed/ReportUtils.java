/*
 * Static helpers that read typed values out of JsonObject responses without throwing, collect
 * receipt text lines into String arrays, turn enum-style names into display text, and save a JSON
 * document to a timestamped text file. The getters check has() before reading, so an absent field
 * yields an empty string, zero, an empty list or a chosen enum default. Enum lookups go through
 * valueOf, and a name with no matching constant becomes UNKNOWN. The helpers keep no state and can
 * be called in any order.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wsparcie operacji na danych.
 */
public class ReportUtils {

    /**
     * An absent field gives an empty string, never null.
     */
    public static String getString(JsonObject json, String field) {
        String result = new String();
        if (json.has(field)) {
            result = json.getString(field);
        }
        return result;
    }

    /**
     * An absent field gives 0, which a caller cannot tell apart from a stored 0.
     */
    public static int getInt(JsonObject json, String field) {
        int result = 0;
        if (json.has(field)) {
            result = json.getInt(field);
        }
        return result;
    }

    /**
     * Each array element yields exactly one entry, so the list length always equals the array
     * length; an unrecognised name is stored as UNKNOWN instead of being dropped.
     */
    public static List getStatusEvents(JsonObject json, String field) {
        List result = new ArrayList();
        if (json.has(field)) {
            JsonArray list = json.getJsonArray(field);
            for (int i = 0; i < list.length(); i++) {
                CardTerminalState event = null;
                try {
                    event = CardTerminalState.valueOf(list.getString(i));
                } catch (Exception ex) {
                    event = CardTerminalState.UNKNOWN;
                }
                result.add(event);
            }
        }
        return result;
    }

    /**
     * Same mapping as getStatusEvents, but into ReportStatus, with UNKNOWN for unrecognised names.
     */
    public static List getReportEvents(JsonObject json, String field) {
        List result = new ArrayList();
        if (json.has(field)) {
            JsonArray list = json.getJsonArray(field);
            for (int i = 0; i < list.length(); i++) {
                ReportStatus event = null;
                try {
                    event = ReportStatus.valueOf(list.getString(i));
                } catch (Exception ex) {
                    event = ReportStatus.UNKNOWN;
                }
                result.add(event);
            }
        }
        return result;
    }

    /**
     * Reads the nested object under field, then collects its lines under subfield; a missing outer
     * field gives an empty array.
     */
    public static String[] getStringArray(JsonObject json, String field, String subfield) {
        String[] result = new String[0];
        if (json.has(field)) {
            result = ReportUtils.getTextLines(json.getJsonObject(field), subfield);
        }
        return result;
    }

    /**
     * Keeps only objects that have both "type" and "value" and whose type is one of the four
     * listed; any other entry is skipped silently, and the order of the kept lines is preserved.
     */
    public static String[] getTextLines(JsonObject json, String field) {
        List<String> result = new ArrayList<>();
        if (json.has(field)) {
            JsonArray list = json.getJsonArray(field);
            for (int i = 0; i < list.length(); i++) {
                JsonObject o = list.getJsonObject(i);
                if (o.has("type") && o.has("value") && (
                        o.getString("type").equals("TEXT")
                        || o.getString("type").equals("LINE_SEPARATOR_SINGLE")
                        || o.getString("type").equals("LINE_SEPARATOR_DOUBLE")
                        || o.getString("type").equals("TICKET_FEED"))) {
                    result.add(o.getString("value"));
                }
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Returns null when the field is missing or empty, but UNKNOWN when it holds a name with no
     * matching constant, so callers must handle both.
     */
    public static CardVerificationMethod2 getCode(JsonObject json, String field) {
        CardVerificationMethod2 result = null;
        if (getString(json, field).length() > 0) {
            try {
                result = CardVerificationMethod2.valueOf(getString(json, field));
            } catch (Exception ex) {
                result = CardVerificationMethod2.UNKNOWN;
            }
        }
        return result;
    }

    /**
     * Missing or empty gives EMPTY; an unrecognised name gives UNKNOWN.
     */
    public static TransactionResult2 getTransactionResult(JsonObject json, String field) {
        TransactionResult2 result = TransactionResult2.EMPTY;
        if (getString(json, field).length() > 0) {
            try {
                result = TransactionResult2.valueOf(getString(json, field));
            } catch (Exception ex) {
                result = TransactionResult2.UNKNOWN;
            }
        }
        return result;
    }

    /**
     * There is no emptiness check here: a missing field becomes "" and valueOf throws, leaving
     * UNKNOWN, the same as an unrecognised name. processDayReport keeps polling while the result
     * is UNKNOWN.
     */
    public static ReportOutcome getReportResult(JsonObject json, String field) {
        ReportOutcome result = ReportOutcome.UNKNOWN;
        try {
            result = ReportOutcome.valueOf(getString(json, field));
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * A missing field and an unrecognised name both give UNKNOWN.
     */
    public static TerminalStatus getTerminalState(JsonObject json, String field) {
        TerminalStatus result = null;
        try {
            result = TerminalStatus.valueOf(getString(json, field));
        } catch (Exception ex) {
            result = TerminalStatus.UNKNOWN;
        }
        return result;
    }

    /**
     * Example: "TRANSACTION_FINISHED" becomes "TRANSACTION FINISHED", then "Transaction finished".
     * A one-character input only gets the underscore replacement.
     */
    public static String formatMessage(String message) {
        String result = message.replaceAll("_", " ");
        if (result.length() > 1) {
            result = result.substring(0, 1).toUpperCase()
                    + result.substring(1, result.length()).toLowerCase();
        }
        return result;
    }

    /**
     * Error entries are joined with no separator. userMessage is read only when there is no
     * "messages" object, so "messages" without "error" returns an empty string even if userMessage
     * is present.
     */
    public static String getErrorMessage(JsonObject json) {
        String result = new String();
        if (json.has("messages")) {
            JsonObject messages = json.getJsonObject("messages");
            if (messages.has("error")) {
                JsonArray list = messages.getJsonArray("error");
                for (int i = 0; i < list.length(); i++) {
                    result = result + list.getString(i);
                }
            }
        } else if (json.has("userMessage")) {
            result = json.getString("userMessage");
        }
        return result;
    }

    /**
     * Adds a separator only when path lacks a trailing one; for example, "reports" and "r.txt"
     * give "reports" + File.separator + "r.txt". The JSON is written with an indent of 2 and
     * replaces any existing file. An IOException is only printed and is not passed to the caller.
     */
    public static void saveReport(String path, String filename, JsonObject json) {
        String fullname = path
                + (path.endsWith(File.separator) ? filename : File.separator + filename);
        try (FileWriter writer = new FileWriter(fullname)) {
            writer.write(json.toString(2));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The timestamp is only accurate to the minute, so two calls in the same minute produce the
     * same name.
     */
    public static String createReportFileName() {
        return "report_" + DateFactory.now().format("yyyy.MM.dd_HH.mm") + ".txt";
    }

    public static String createTransactionFileName() {
        return "transaction_" + DateFactory.now().format("yyyy.MM.dd_HH.mm") + ".txt";
    }
}
