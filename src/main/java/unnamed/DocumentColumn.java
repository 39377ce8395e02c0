/*
 * Lists the columns a document table can show. Each constant carries the Java class of its cell
 * values and two flags: whether the column can be summed and whether its cells can be edited.
 * Column specs are compared against these constants, as the barcode task does when it looks for
 * the BARCODE column. Adding a constant needs all three constructor arguments in that order.
 */
package unnamed;

/**
 * Kolumna dokumentu.
 */
public enum DocumentColumn {

    /**
     * The arguments are the value class, the summable flag and the editable flag. LP, for
     * instance, holds Integer values and is neither summed nor editable.
     */
    LP( java.lang.Integer.class, false, false ),
    PRODUCTNAME( java.lang.String.class, false, false ),
    PRODUCTCOUNT( java.lang.String.class, true, false ),
    /**
     * VATRATE is editable but not summed, while amount columns such as PURCHASENETTOVALUE are both
     * summed and editable.
     */
    VATRATE( java.math.BigDecimal.class, false, true ),
    PURCHASENETTOVALUE( java.math.BigDecimal.class, true, true ),
    PURCHASEBRUTTOVALUE( java.math.BigDecimal.class, true, true ),
    UNITNAME( java.lang.String.class, false, true ),
    VATVALUE( java.math.BigDecimal.class, true, true ),
    PURCHASEVATVALUE( java.math.BigDecimal.class, true, true ),
    ORIGINALPRODUCTCOUNT( java.lang.String.class, true, false ),
    BARCODE( java.lang.String.class, false, false ),
    NETTOAFTERCORRECTIONVALUE( java.math.BigDecimal.class, true, true ),
    BRUTTOAFTERCORRECTIONVALUE( java.math.BigDecimal.class, true, true ),
    PURCHASENETTOAFTERCORRECTIONVALUE( java.math.BigDecimal.class, true, true ),
    PURCHASEBRUTTOAFTERCORRECTIONVALUE( java.math.BigDecimal.class, true, true ),
    ORGINALNETTOVALUE( java.math.BigDecimal.class, true, true ),
    ORGINALBRUTTOVALUE( java.math.BigDecimal.class, true, true ),
    ITEMDESCRIPTION( java.lang.String.class, false, true ),
    ORGINALPRICENETTO( java.math.BigDecimal.class, false, true ),
    MULTIPLIER( java.math.BigDecimal.class, false, false ),
    SERIALNUMBER( java.lang.String.class, false, false ),
    EXPIREDATE( java.lang.String.class, false, false ),
    PERCENT( java.lang.String.class, false, true ),
    INCOME( java.lang.String.class, true, false ),
    OUTFLOW( java.lang.String.class, true, false ),
    VALUESBEFORECORRECTION( java.lang.String.class, true, false ),
    PRODUCTION_SERIAL_NUMBER( java.lang.String.class, false, false ),
    PRODUCT_INDEKS( java.lang.String.class, false, false ),
    ORYGINAL_INDEKS( java.lang.Integer.class, false, false ),
    /**
     * STOCKQUANTITY is summed but not editable. Unlike the other count columns, such as
     * PRODUCTCOUNT and DIFFPRODUCTCOUNT, it holds BigDecimal rather than String values.
     */
    STOCKQUANTITY( java.math.BigDecimal.class, true, false ),
    DIFFPRODUCTCOUNT( java.lang.String.class, true, false ),
    DIFFPURCHASENETTOVALUE( java.math.BigDecimal.class, true, true ),
    DIFFPURCHASEBRUTTOVALUE( java.math.BigDecimal.class, true, true ),
    DIFFRETAILNETTOVALUE( java.math.BigDecimal.class, true, true ),
    DIFFRETAILBRUTTOVALUE( java.math.BigDecimal.class, true, true ),
    PRICEBRUTTO( java.math.BigDecimal.class, false, true ),
    PRICENETTO( java.math.BigDecimal.class, false, true ),
    PRICENETTOPURCHASE( java.math.BigDecimal.class, false, true ),
    PRICEBRUTTOPURCHASE( java.math.BigDecimal.class, false, true ),
    RETAILVATVALUE( java.math.BigDecimal.class, true, true ),
    NETTOVALUE( java.math.BigDecimal.class, true, true ),
    BRUTTOVALUE( java.math.BigDecimal.class, true, true ),
    RETAILNETTOAFTERCORRECTIONVALUE( java.math.BigDecimal.class, true, true ),
    RETAIlBRUTTOAFTERCORRECTIONVALUE( java.math.BigDecimal.class, true, true ),
    PRICE( java.math.BigDecimal.class, false, true ),
    VALUE( java.math.BigDecimal.class, false, true ),
    VALUEDISCOUNT( java.math.BigDecimal.class, false, true ),
    DESCRIPTION1( java.lang.String.class, false, false ),
    DESCRIPTION2( java.lang.String.class, false, false ),
    DESCRIPTION3( java.lang.String.class, false, false ),
    DESCRIPTION4( java.lang.String.class, false, false ),
    DESCRIPTION5( java.lang.String.class, false, false ),
    COMMENT1( java.lang.String.class, false, false ),
    COMMENT2( java.lang.String.class, false, false ),
    LOT_INFO( java.lang.String.class, false, false ),
    LOT_AVAILABLE_QUANTITY( java.lang.String.class, false, false ),
    PRODUCTGROUPNAME( java.lang.String.class, false, false ),
    PKWIU( java.lang.String.class, false, false ),
    INDEX( java.lang.String.class, false, false ),
    MANUFACTURER_NAME( java.lang.String.class, false, false );

    /**
     * The class that cell values in this column are expected to have, for example String for
     * BARCODE.
     */
    Class type;
    boolean summable; // Czy kolumna jest sumowalna?
    boolean editable; // Czy kolumna jest edytowalna?

    private DocumentColumn( Class typ, boolean sumowalna, boolean edytowalna ) {
        this.type = typ;
        this.summable = sumowalna;
        this.editable = edytowalna;
    }

    /**
     * No getter for summable is declared, so code in the package reads that field directly.
     */
    Class getType() {
        return type;
    }

    boolean isEditable() {
        return editable;
    }
}
