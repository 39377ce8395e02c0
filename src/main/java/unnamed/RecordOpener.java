/*
 * Checks whether a code may be opened and opens the ReceiptRecord for it; opening may fail with
 * ConfigException.
 */
package unnamed;

public interface RecordOpener {
    boolean isAllowed(Value2 code);

    ReceiptRecord openRecord(Value2 code) throws ConfigException;
}
