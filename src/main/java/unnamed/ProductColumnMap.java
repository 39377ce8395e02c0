package unnamed;

class ProductColumnMap {
    /**
     * Maps ProductColumn ordinals to case numbers 1 to 17. Each assignment is guarded so that a
     * constant missing at runtime leaves its slot at 0, which matches no case; the numbers must
     * stay in step with the switch statements that use this array.
     */
    static final int[] $SwitchMap$unnamed$ProductColumn = new int[ProductColumn.values().length];

    static {
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.BARCODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.BRUTTOVALUE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.ORYGINAL_INDEKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.ORIGINALPRODUCTCOUNT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.PRODUCTNAME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.PRICENETTO.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.PRICEBRUTTO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.PURCHASENETTOVALUE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.PURCHASEBRUTTOVALUE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.PRICENETTOPURCHASE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.PRODUCTCOUNT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.STOCKQUANTITY.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.UNITNAME.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.PRODUCT_INDEKS.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.VATRATE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.PURCHASEVATVALUE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProductColumn[ProductColumn.RETAILVATVALUE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
    }
}
