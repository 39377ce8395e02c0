/*
 * Holds one lookup table, built once at class initialisation, that turns DocumentColumn constants
 * into the case numbers of switch statements over product columns.
 */
package unnamed;

class ProductColumnMap {
    /**
     * Maps DocumentColumn ordinals to case numbers 1 to 17. Each assignment is guarded so that a
     * constant missing at runtime leaves its slot at 0, which matches no case; the numbers must
     * stay in step with the switch statements that use this array.
     */
    static final int[] $SwitchMap$unnamed$ProductColumn = new int[DocumentColumn.values().length];

    static {
        try {
            // The table is indexed by ordinal and sized from DocumentColumn.values(), so
            // reordering the enum needs no edit here; only the numbers on the right must match the
            // cases.
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.BARCODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.BRUTTOVALUE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.ORYGINAL_INDEKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            // ORIGINALPRODUCTCOUNT (4) and PRODUCTCOUNT (11) are separate cases, as are
            // ORYGINAL_INDEKS (3) and PRODUCT_INDEKS (14).
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.ORIGINALPRODUCTCOUNT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.PRODUCTNAME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            // Sale prices take 6 for netto and 7 for brutto; the purchase columns follow as 8, 9
            // and 10.
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.PRICENETTO.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.PRICEBRUTTO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.PURCHASENETTOVALUE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.PURCHASEBRUTTOVALUE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.PRICENETTOPURCHASE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.PRODUCTCOUNT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.STOCKQUANTITY.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.UNITNAME.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.PRODUCT_INDEKS.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            // VATRATE takes 15, apart from the purchase and retail VAT value columns at 16 and 17.
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.VATRATE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.PURCHASEVATVALUE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            // 17 is the highest number in use; a new column would take 18 together with a matching
            // case in each switch that reads this table.
            $SwitchMap$unnamed$ProductColumn[DocumentColumn.RETAILVATVALUE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
    }
}
