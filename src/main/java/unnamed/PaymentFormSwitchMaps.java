/*
 * Two tables, indexed by enum ordinal, that give each PaymentFormColumn and PaymentFormType
 * constant a case number starting at 1; a slot still holding 0 has no number.
 */
package unnamed;

class PaymentFormSwitchMaps {

    static final int[] $SwitchMap$unnamed$PaymentFormType;
    /**
     * Sized by values().length so every ordinal present at run time has a slot.
     */
    static final int[] $SwitchMap$unnamed$PaymentFormColumn = new int[PaymentFormColumn.values().length];

    static {
        try {
            // Each assignment has its own try, so a constant missing from the enum at run time,
            // which raises NoSuchFieldError, skips only its own slot.
            $SwitchMap$unnamed$PaymentFormColumn[PaymentFormColumn.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$unnamed$PaymentFormColumn[PaymentFormColumn.NAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$unnamed$PaymentFormColumn[PaymentFormColumn.TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$unnamed$PaymentFormColumn[PaymentFormColumn.ISCHANGEALLOWED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        // Filled after the column table; here CARD gets 1 and CASH 3, unlike PaymentKindSwitchMap,
        // where CASH is 1.
        $SwitchMap$unnamed$PaymentFormType = new int[PaymentFormType.values().length];

        try {
            $SwitchMap$unnamed$PaymentFormType[PaymentFormType.CARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$unnamed$PaymentFormType[PaymentFormType.CREDIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$unnamed$PaymentFormType[PaymentFormType.CASH.ordinal()] = 3;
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
