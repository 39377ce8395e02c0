/*
 * Holds one barcode row of a product: the built barcode component, its price level, the product
 * name to show and a default flag. All four are set once at construction and returned unchanged
 * through getTaxRate, getTaxGroup, getTaxName and isTaxIncluded.
 */
package unnamed;

class ProductCodeEntry implements TaxInfo {

    private ReceiptItem7 barcodeData;
    private int priceLevel;
    private boolean isDefault = false;
    private String name = "";
    final ReceiptProduct owner;

    ProductCodeEntry(ReceiptProduct aOwner,ReceiptItem7 aBarcodeData,int aPriceLevel,String aName,boolean aDefault) {
        owner = aOwner;
        barcodeData = aBarcodeData;
        priceLevel = aPriceLevel;
        name = aName;
        isDefault = aDefault;
    }

    @Override
    public ReceiptItem7 getTaxRate() {
        return barcodeData;
    }

    @Override
    public int getTaxGroup() {
        return priceLevel;
    }

    @Override
    public String getTaxName() {
        return name;
    }

    @Override
    public boolean isTaxIncluded() {
        return isDefault;
    }

}
