/*
 * Read-only e-voucher record. It holds identifiers and dates, amount and balance as long values
 * with no unit given, a cancel flag, a PrepaidKind, and receipt text split into prefix, suffix,
 * lines and footer.
 */
package unnamed;

import java.util.GregorianCalendar;

/**
 * Rekord e-vouchera.
 */
interface VoucherRecord {
    String getSerial();
    int getTransactionId();
    int getTransactionSetId();
    GregorianCalendar getDate();
    String getCardNumber();
    String getMerchantId();
    String getOperatorName();
    long getAmount();
    long getBalance();
    boolean isCancelled();
    String getReceiptPrefix();
    GregorianCalendar getExpiry();
    PrepaidKind getType();
    String getReceiptSuffix();
    int getCount();
    int getValue();
    String[] getLines();
    String[] getFooter();
}
