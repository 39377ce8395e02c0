/*
 * Builds two lookup tables, filled once during class initialization, that turn an enum constant's
 * ordinal into a positive case number for a switch to branch on; ordinals of unlisted constants
 * stay 0.
 */
package unnamed;

// Maps enum ordinals to switch case indexes for ReceiptFieldType and DiscountType.
class EnumSwitchMap5 {
    static final int[] $SwitchMap$unnamed$DiscountType;
    /**
     * Sized from the enum's constant count, so every ordinal indexes the array in range.
     */
    static final int[] $SwitchMap$unnamed$ReceiptFieldType = new int[ReceiptFieldType.values().length];

    static {
        try {
            // Each store has its own try, so a constant missing at run time leaves only its slot
            // at 0 rather than failing initialization.
            $SwitchMap$unnamed$ReceiptFieldType[ReceiptFieldType.CUSTOMER_CARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptFieldType[ReceiptFieldType.LS_POINTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptFieldType[ReceiptFieldType.LS_POINTS_TOTAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptFieldType[ReceiptFieldType.NIP_NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptFieldType[ReceiptFieldType.CAR_LICENSE_PLATE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptFieldType[ReceiptFieldType.CAR_DRIVER_NAME.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ReceiptFieldType[ReceiptFieldType.CAR_MILEAGE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // BDO_NUMBER gets the last case number, 8, so this table holds at most eight nonzero
            // slots.
            $SwitchMap$unnamed$ReceiptFieldType[ReceiptFieldType.BDO_NUMBER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // Assigned only here, after the ReceiptFieldType slots, since the final field has no
        // initializer.
        $SwitchMap$unnamed$DiscountType = new int[DiscountMode.values().length];
        try {
            // This table is indexed by DiscountMode ordinals: NONE gives 1, RATE 2, VALUE 3.
            $SwitchMap$unnamed$DiscountType[DiscountMode.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DiscountType[DiscountMode.RATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DiscountType[DiscountMode.VALUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
