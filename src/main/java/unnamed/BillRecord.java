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
}
