/*
 * Builds a table from DocumentType7 constants to the case numbers 1 to 11, indexed by each
 * constant's ordinal. The static block sizes the array to the enum's constant count at run time,
 * so every ordinal is in range, and each constant not listed keeps the default 0.
 */
package unnamed;

/**
 * Helper class for switch-based mapping.
 */
class DocumentTypeSwitchMap {

    /**
     * For example, documentType[DocumentType7.RECEIPT.ordinal()] is 7, and any constant outside
     * the list reads 0.
     */
    static final int[] documentType;

    static {
        documentType = new int[DocumentType7.values().length];

        // Each assignment has its own try, so a constant missing from the enum at run time
        // (NoSuchFieldError) skips only its own entry while the rest are still filled.
        try {
            documentType[DocumentType7.EXTERNAL_RELEASE.ordinal()] = 1;
        } catch (NoSuchFieldError error) {
        }
        try {
            documentType[DocumentType7.RECEIPT_EXTERNAL_RELEASE.ordinal()] = 2;
        } catch (NoSuchFieldError error) {
        }
        try {
            documentType[DocumentType7.DOMESTIC_RELEASE.ordinal()] = 3;
        } catch (NoSuchFieldError error) {
        }
        try {
            documentType[DocumentType7.WYDANIE_PREZENTU.ordinal()] = 4;
        } catch (NoSuchFieldError error) {
        }
        try {
            documentType[DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN.ordinal()] = 5;
        } catch (NoSuchFieldError error) {
        }
        try {
            documentType[DocumentType7.NOTA_OBCIAZENIOWA.ordinal()] = 6;
        } catch (NoSuchFieldError error) {
        }
        try {
            documentType[DocumentType7.RECEIPT.ordinal()] = 7;
        } catch (NoSuchFieldError error) {
        }
        try {
            documentType[DocumentType7.INVOICE_FOR_CUSTUMER.ordinal()] = 8;
        } catch (NoSuchFieldError error) {
        }
        try {
            documentType[DocumentType7.RECEIPT_REFUND.ordinal()] = 9;
        } catch (NoSuchFieldError error) {
        }
        try {
            documentType[DocumentType7.RECEIPT_REFUND_INVOICE.ordinal()] = 10;
        } catch (NoSuchFieldError error) {
        }
        try {
            documentType[DocumentType7.PAY_IN.ordinal()] = 11;
        } catch (NoSuchFieldError error) {
        }
    }
}
