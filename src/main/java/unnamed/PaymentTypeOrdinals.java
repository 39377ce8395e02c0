/*
 * Fills the table once when the class loads: money transfer, cash, card and credit get cases 1 to
 * 4, and every other ordinal stays 0.
 */
package unnamed;

// Maps payment form ordinals to switch case numbers.
class PaymentTypeOrdinals {
    static final int[] caseByOrdinal = new int[PaymentFormType.values().length];

    static {
        // A constant missing at run time raises NoSuchFieldError, which is caught so the remaining
        // entries still fill.
        try {
            caseByOrdinal[PaymentFormType.MONEY_TRANSFER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[PaymentFormType.CASH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[PaymentFormType.CARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[PaymentFormType.CREDIT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
