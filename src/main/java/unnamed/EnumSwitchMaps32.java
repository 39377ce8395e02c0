/*
 * Builds three lookup tables that turn an enum constant's ordinal into a fixed case number
 * starting at 1, all filled once when the class is initialised. Each table is sized by its enum's
 * values().length, so any constant that is not listed keeps the default 0, a value no listed case
 * uses. Every store sits in its own try block catching NoSuchFieldError, so a constant absent from
 * the enum at run time leaves its slot at 0 while the other entries are still filled. No table
 * reads another.
 */
package unnamed;

class EnumSwitchMaps32 {

    /**
     * Indexed by ReceiptTextLineType ordinal: NONE maps to 1, DESC1 through DESC5 map to 2 through
     * 6, and TEXT maps to 7.
     */
    static final int[] $SwitchMap$unnamed$DescriptionMode;
    /**
     * Indexed by TransactionType2 ordinal: SALE 1, SALE_CANCEL 2, REFUND 3, REFUND_CANCEL 4.
     */
    static final int[] $SwitchMap$unnamed$TransactionType;
    /**
     * Created in its field initialiser, which runs before the static block because it comes first
     * in the text, so the stores below can write into it. It holds fourteen ReceiptFieldType
     * entries numbered 1 to 14.
     */
    static final int[] $SwitchMap$unnamed$ExtraLineType = new int[ReceiptFieldType.values().length];

    static {
        try {
            // Example: if CUSTOMER_CARD had ordinal 3, slot 3 would get 1. The numbers follow the
            // order of these stores, not the ordinals, so reordering the enum changes which slot
            // is written but not the number stored.
            $SwitchMap$unnamed$ExtraLineType[ReceiptFieldType.CUSTOMER_CARD.ordinal()] = 1;
        } catch (NoSuchFieldError ns1) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$ExtraLineType[ReceiptFieldType.LS_POINTS.ordinal()] = 2;
        } catch (NoSuchFieldError ns2) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$ExtraLineType[ReceiptFieldType.LS_POINTS_TOTAL.ordinal()] = 3;
        } catch (NoSuchFieldError ns3) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$ExtraLineType[ReceiptFieldType.NIP_NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError ns4) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$ExtraLineType[ReceiptFieldType.TRANSACTION_NUMBER.ordinal()] = 5;
        } catch (NoSuchFieldError ns5) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$ExtraLineType[ReceiptFieldType.CAR_LICENSE_PLATE.ordinal()] = 6;
        } catch (NoSuchFieldError ns6) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$ExtraLineType[ReceiptFieldType.CAR_DRIVER_NAME.ordinal()] = 7;
        } catch (NoSuchFieldError ns7) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$ExtraLineType[ReceiptFieldType.CAR_MILEAGE.ordinal()] = 8;
        } catch (NoSuchFieldError ns8) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$ExtraLineType[ReceiptFieldType.BDO_NUMBER.ordinal()] = 9;
        } catch (NoSuchFieldError ns9) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$ExtraLineType[ReceiptFieldType.MARKETING_TEXT.ordinal()] = 10;
        } catch (NoSuchFieldError ns10) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$ExtraLineType[ReceiptFieldType.LS_POINTS_INCOME.ordinal()] = 11;
        } catch (NoSuchFieldError ns11) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$ExtraLineType[ReceiptFieldType.LS_POINTS_OUTCOME.ordinal()] = 12;
        } catch (NoSuchFieldError ns12) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$ExtraLineType[ReceiptFieldType.GTU_GROUPS.ordinal()] = 13;
        } catch (NoSuchFieldError ns13) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$ExtraLineType[ReceiptFieldType.ORDER_FROM_CUSTOMER_NUMBER.ordinal()] = 14;
        } catch (NoSuchFieldError ns14) {
            // ignore
        }
        // This array and the next one are created inside the static block, after the ReceiptFieldType
        // entries. The order of the three tables does not matter, because none of them reads
        // another.
        $SwitchMap$unnamed$TransactionType = new int[TransactionType2.values().length];
        try {
            $SwitchMap$unnamed$TransactionType[TransactionType2.SALE.ordinal()] = 1;
        } catch (NoSuchFieldError ns15) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$TransactionType[TransactionType2.SALE_CANCEL.ordinal()] = 2;
        } catch (NoSuchFieldError ns16) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$TransactionType[TransactionType2.REFUND.ordinal()] = 3;
        } catch (NoSuchFieldError ns17) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$TransactionType[TransactionType2.REFUND_CANCEL.ordinal()] = 4;
        } catch (NoSuchFieldError ns18) {
            // ignore
        }
        // Same pattern for the third table. Its seven stores fill slots only for NONE, DESC1 to
        // DESC5 and TEXT; any other ReceiptTextLineType constant reads 0.
        $SwitchMap$unnamed$DescriptionMode = new int[ReceiptTextLineType.values().length];
        try {
            $SwitchMap$unnamed$DescriptionMode[ReceiptTextLineType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError ns19) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$DescriptionMode[ReceiptTextLineType.DESC1.ordinal()] = 2;
        } catch (NoSuchFieldError ns20) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$DescriptionMode[ReceiptTextLineType.DESC2.ordinal()] = 3;
        } catch (NoSuchFieldError ns21) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$DescriptionMode[ReceiptTextLineType.DESC3.ordinal()] = 4;
        } catch (NoSuchFieldError ns22) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$DescriptionMode[ReceiptTextLineType.DESC4.ordinal()] = 5;
        } catch (NoSuchFieldError ns23) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$DescriptionMode[ReceiptTextLineType.DESC5.ordinal()] = 6;
        } catch (NoSuchFieldError ns24) {
            // ignore
        }
        try {
            $SwitchMap$unnamed$DescriptionMode[ReceiptTextLineType.TEXT.ordinal()] = 7;
        } catch (NoSuchFieldError ns25) {
            // ignore
        }
    }
}
