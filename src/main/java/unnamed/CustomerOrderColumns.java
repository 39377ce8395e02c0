/*
 * Print column layout for the customer order document. The owning type's withCopy flag picks six
 * columns ending in gross price and gross value when set, or four quantity-only columns otherwise.
 * The product name column is widened to 350 and every other width comes from the base layout. The
 * buyer label is the bundle string under TVEDeliveryDocumentsFactory.dostawca, while the seller
 * label is the literal "odbiorca" rather than a bundle string.
 */
package unnamed;

class CustomerOrderColumns
    extends
        PrintColumnLayout {

       DocumentColumn[] fullColumns = {DocumentColumn.LP, DocumentColumn.PRODUCTNAME,
        DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT,
        DocumentColumn.PRICEBRUTTO, DocumentColumn.BRUTTOVALUE};
        DocumentColumn[] shortColumns = {DocumentColumn.LP,
    DocumentColumn.PRODUCTNAME, DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT};
        final CustomerOrderType owner;

        CustomerOrderColumns(CustomerOrderType documentType) {
            this.owner = documentType;
        }

        @Override
        public DocumentColumn[] getColumns() {
            // The flag is checked on each call, so a change to withCopy after construction shows
            // up at the next column request.
            if (owner.withCopy)
            return fullColumns;
            else
                return shortColumns;
        }

    @Override
    public int getColumnWidth(
            DocumentColumn column, int initialWidth) {
        if (column == DocumentColumn.PRODUCTNAME) {
            return 350;
        }
        return super.getColumnWidth(column,initialWidth);
    }

        @Override
        public String getBuyerLabel() {
            return
                    DeliveryMessages2.getInstance().
                    getString("TVEDeliveryDocumentsFactory.dostawca");
        }

        @Override
        public String getSellerLabel() {
            return
                    "odbiorca";
        }
}
