package unnamed;

import java.util.GregorianCalendar;

/**
 * Rekord rachunku.
 */
interface BillRecord {
    /**
     * The billing period is split into a year and a month. The amount is a long, with no unit
     * given here.
     */
    String getNumber();
    int getPeriodYear();
    int getPeriodMonth();
    GregorianCalendar getIssueDate();
    long getAmount();
    String[] getItems();
    String getCurrency();
    String getPayer();
    String getPayee();
    GregorianCalendar getDueDate();
}
