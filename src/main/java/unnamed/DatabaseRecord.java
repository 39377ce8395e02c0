/*
 * Maps a row of the BazyDanych table onto typed fields and offers static helpers that encrypt and
 * decrypt a password through Crypto. detectPclsSupport sets a shared static flag when the table
 * has a pclsid column. fillFromRecord, run by both constructors, adds PclsId only when that flag
 * is set, so detection has to come before construction. Three getters read fields back by name,
 * and clone copies params into a fresh instance.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;

public class DatabaseRecord extends ParamBase implements Cloneable
{
    /**
     * Static and shared by all instances; only detectPclsSupport changes it, and only to true.
     */
    private static boolean pclsSupported;
    
    static {
        DatabaseRecord.pclsSupported = false;
    }
    
    private String[] keyFields = new String[] { "DbId" };
    private String tableName = "BazyDanych";
    
    public static void detectPclsSupport(final DbConnection connection, final boolean closeOnExit) throws DataException {
        try {
            final HashSet<String> names = SqlDbQueries.getColumnNames(connection, "BazyDanych", false);
            if (names.contains("pclsid")) {
                DatabaseRecord.pclsSupported = true;
            }
        }
        catch (SqlParseException e) {
            // A SqlParseException is printed and swallowed, which leaves the flag as it was, while
            // a DataException propagates to the caller.
            e.printStackTrace();
        }
        finally {
            if (closeOnExit) {
                connection.close();
            }
        }
    }
    
    public static String encryptPassword(final String password) throws UnsupportedEncodingException, CryptoException {
        // The password is encoded as UTF-8 and encrypted with fixed arguments. The result is
        // turned into a String with the platform default charset and trimmed. decryptPassword uses
        // the same fixed arguments.
        return new String(Crypto.encryptBytes(true, "CMarket dla Web", "ExchangePassword".toUpperCase(), password.getBytes("UTF-8"), false)).trim();
    }
    
    public static String decryptPassword(final String password) throws CryptoException {
        // The decrypted bytes are decoded as UTF-8 and trimmed, so a password that began or ended
        // with spaces comes back without them.
        return new String(Crypto.decryptBytes(true, "CMarket dla Web", "ExchangePassword".toUpperCase(), password), StandardCharsets.UTF_8).trim();
    }
    
    public DatabaseRecord() {
        this.fillFromRecord(new FieldStruct());
    }
    
    /**
     * Each define call reads its own column from the given row.
     */
    public DatabaseRecord(final FieldAccessor row) {
        this.fillFromRecord(row);
    }
    
    public Integer getDbId() {
        return this.getInteger("DbId");
    }
    
    public String getSerialNumber() {
        return this.getString("NrSeryjny");
    }
    
    public Integer getRdbmsId() {
        return this.getInteger("RdbmsId");
    }
    
    private void fillFromRecord(final FieldAccessor row) {
        this.params = new HashMap<String, FieldBase>();
        this.defineInteger("DbId", row);
        this.defineInteger("TaskAgent", row);
        this.defineString("NrSeryjny", row);
        this.defineString("HasloScs", row);
        this.defineInteger("RdbmsId", row);
        this.defineDate("ZmianaSerial", row);
        this.defineInteger("Aktywny", row);
        this.defineDate("Aktywowany", row);
        this.defineInteger("ScsId", row);
        this.defineInteger("AppsId", row);
        this.defineString("Nazwa", row, true);
        this.defineInteger("KlientId", row);
        // Instances built before detectPclsSupport found the column never get a PclsId field.
        if (DatabaseRecord.pclsSupported) {
            this.defineInteger("PclsId", row);
        }
        // Marks every loaded field as changed, so all of them count as changes, not only later edits.
        super.markAllSaved();
    }
    
    @Override
    public Object clone() {
        // The clone is built empty and then has the source params copied in; copyInto clears it
        // first, so the clone holds the source's columns whatever the current flags.
        final DatabaseRecord cloned = new DatabaseRecord();
        super.copyInto(cloned.params);
        return cloned;
    }
}
