package unnamed;

import java.util.GregorianCalendar;

/**
 * Rekord rachunku.
 */
interface BillRecord {
    /**
     * Two int counters follow the id. The amount is a long, with no unit given here.
     */
    String getTerminalId();
    int getSequence();
    int getCount();
    GregorianCalendar getIssued();
    long getAmount();
    String[] getLines();
    String getExpiry();
    String getOwnerName();
    String getOwnerCode();
    GregorianCalendar getValidUntil();

    // Receipts read the issue date under this name.
    default GregorianCalendar getIssueDate() {
        return getIssued();
    }

    /** Reference of the bill, printed on the receipt. */
    String getReferenceNumber();

    // No field of the parsed answer holds the values below, so a record without them answers empty.
    default String getAdditionalText() {
        return "";
    }

    default String getTransactionId() {
        return "";
    }

    default String getServiceCode() {
        return "";
    }

    default String getPassword() {
        return "";
    }
}
