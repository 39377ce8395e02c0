/*
 * Carries one PLU export entry for the label scale: the product id, its PLU number, its barcode
 * component and its export status.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.PriceItem;
import unnamed.ReceiptItem7;
import unnamed.Value2;

class LabelScaleProductItem implements PriceItem {

    private Value2 productId;
    private int plu;
    private ReceiptItem7 barcode;
    private boolean exportStatus;
    final LabelScaleDataSource owner;

    LabelScaleProductItem(LabelScaleDataSource dataSource, Value2 productId, int plu, ReceiptItem7 barcode, boolean exportStatus) {
        owner = dataSource;
        this.productId = productId;
        this.plu = plu;
        this.barcode = barcode;
        this.exportStatus = exportStatus;
    }

    /**
     * Returns the barcode component, which is null when createItem found no barcode row.
     */
    @Override
    public ReceiptItem7 getPrice() {
        return barcode;
    }

    @Override
    public int getQuantity() {
        // Returns the PLU number given at construction.
        return plu;
    }

    @Override
    public Value2 getProduct() {
        return productId;
    }
}
