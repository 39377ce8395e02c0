/*
 * Maps a row of the Kasy table onto named, typed fields kept in the inherited params map.
 * detectColumns reads the table's column names once and sets static flags. fillFromRecord, run by
 * the constructor, adds the five optional fields only when their flag is set, so detectColumns has
 * to run before instances are built for those fields to appear. clone builds a fresh instance and
 * copies this one's params into it.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class CashRegister3 extends ParamBase implements Cloneable {
    /**
     * These flags are static and shared by every instance; detectColumns only ever sets them to
     * true and never back to false.
     */
    private static boolean hasArchive = false;
    private static boolean hasCommunication = false;
    private static boolean hasAppType = false;
    private static boolean hasVersion = false;
    private static boolean hasDealerNip = false;
    private String[] keyFields = { "KasaId" };
    private String tableName = "Kasy";

    public static void detectColumns(DbConnection connection, boolean closeOnExit) throws SqlParseException, DataException {
        try {
            // The names below are lower case and contains is case-sensitive, so a column reported
            // in mixed case would leave its flag false.
            HashSet<String> names = SqlDbQueries.getColumnNames(connection, "Kasy", false);
            if (names.contains("ostarchiwum"))
                hasArchive = true;
            if (names.contains("ostkomunikacja"))
                hasCommunication = true;
            if (names.contains("typaplikacji"))
                hasAppType = true;
            if (names.contains("nrwersji"))
                hasVersion = true;
            if (names.contains("nipdealera"))
                hasDealerNip = true;
        } finally {
            // Runs whether or not the lookup threw, but closes the connection only when the caller
            // asked for it.
            if (closeOnExit)
                connection.close();
        }
    }

    public CashRegister3() {
        fillFromRecord(new FieldStruct());
    }

    private void fillFromRecord(FieldAccessor row) {
        // A new map replaces the old one, so any fields defined earlier are dropped.
        params = new HashMap<>();
        defineInteger("KasaId", row);
        defineString("NrUrzadzenia", row);
        defineInteger("DbId", row);
        defineDate("Zarejestrowana", row, true);
        defineString("IdUrzadzenia", row);
        defineString("NumerUnikatowyEcr", row);
        defineInteger("DbKasaId", row);
        defineInteger("Status", row);
        if (hasArchive)
            defineDate("OstArchiwum", row);
        if (hasCommunication)
            defineDate("OstKomunikacja", row);
        if (hasAppType)
            defineString("TypAplikacji", row);
        if (hasVersion)
            defineString("NrWersji", row);
        if (hasDealerNip)
            defineString("NipDealera", row);
        // Called after every define call, including the optional ones, so the baseline covers all
        // fields that exist.
        super.markAllSaved();
    }

    @Override
    public Object clone() {
        // The new instance defines its fields according to the current flags, and copyInto then
        // writes this instance's params into that map.
        CashRegister3 cloned = new CashRegister3();
        super.copyInto(cloned.params);
        return cloned;
    }
}
