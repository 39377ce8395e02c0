/*
 * One table indexed by PaymentFormType ordinal, giving each constant a case number from 1 to 7;
 * slots left at 0 have none.
 */
package unnamed;

class PaymentKindSwitchMap {

    /**
     * The numbers follow codeFromKind order plus one: CASH is 1 here and 0 there, OTHER is 7 here
     * and 6 there.
     */
    static final int[] $SwitchMap$unnamed$PaymentFormType = new int[PaymentFormType.values().length];

    static {
        try {
            // A NoSuchFieldError for a missing constant skips only that slot.
            $SwitchMap$unnamed$PaymentFormType[PaymentFormType.CASH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$unnamed$PaymentFormType[PaymentFormType.CREDIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$unnamed$PaymentFormType[PaymentFormType.CARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$unnamed$PaymentFormType[PaymentFormType.CHECK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$unnamed$PaymentFormType[PaymentFormType.COUPON.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$unnamed$PaymentFormType[PaymentFormType.MONEY_TRANSFER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$unnamed$PaymentFormType[PaymentFormType.OTHER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }

    }
}
