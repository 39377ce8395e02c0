package unnamed;

import java.util.GregorianCalendar;

/**
 * Rekord produktu prepaid.
 */
interface PrepaidRecord {
    /**
     * The amount and the balance come as long values, in contrast to getDate, which returns a
     * calendar.
     */
    String getTerminalId();
    String getMerchantId();
    String getCardNumber();
    long getAmount();
    long getBalance();
    boolean isCancelled();
    String getOperatorName();
    GregorianCalendar getDate();
    /**
     * Tells whether the record is for a bill, an e-voucher or a top-up.
     */
    ProductKind getType();
    String getReceiptNumber();
    int getValidityDays();
    int getLineCount();
    String[] getLines();

    // Bill sessions read the kind and the name under these names.
    default ProductKind getKind() {
        return getType();
    }

    default String getName() {
        return getMerchantId();
    }
}
