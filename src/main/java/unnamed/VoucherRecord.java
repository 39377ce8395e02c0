package unnamed;

import java.util.GregorianCalendar;

/**
 * Rekord e-vouchera.
 */
interface VoucherRecord {
    /**
     * The amount and balance are long values. Usage is tracked together with the minimum and
     * maximum quantity allowed.
     */
    String getCode();
    int getQuantity();
    int getUsedCount();
    GregorianCalendar getIssueDate();
    String getSerial();
    String getOwnerName();
    String getPhone();
    long getAmount();
    long getBalance();
    boolean isRedeemed();
    String getBarcode();
    GregorianCalendar getExpiryDate();
    /**
     * Uses PrepaidKind, not ProductKind.
     */
    PrepaidKind getKind();
    String getNote();
    int getMinQuantity();
    int getMaxQuantity();
    String[] getTags();
    String[] getHistory();
}
