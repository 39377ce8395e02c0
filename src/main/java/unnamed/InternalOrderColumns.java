/*
 * Print column layout for the internal order document. The owner's withCopy flag, read on each
 * call, selects six columns ending in gross price and gross value, or four basic columns. The
 * product name is fixed at width 350, other columns keep the base layout's width, and the buyer
 * and seller labels come from the message bundle under the zamawiajacy and dostawca keys.
 */
package unnamed;

class InternalOrderColumns
    extends
        PrintColumnLayout {

       DocumentColumn[] fullColumns = {DocumentColumn.LP, DocumentColumn.PRODUCTNAME,
        DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT,
        DocumentColumn.PRICEBRUTTO, DocumentColumn.BRUTTOVALUE};
        DocumentColumn[] shortColumns = {DocumentColumn.LP,
    DocumentColumn.PRODUCTNAME, DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT};
        final InternalOrderType owner;

        InternalOrderColumns(InternalOrderType documentType) {
            this.owner = documentType;
        }

        @Override
        public DocumentColumn[] getColumns() {
            if (owner.withCopy)
            return fullColumns;
            else
                return shortColumns;
        }

    @Override
    public int getColumnWidth(
            DocumentColumn column, int initialWidth) {
        // For example, asked for PRODUCTNAME with an initial width of 200, the method still
        // returns 350.
        if (column == DocumentColumn.PRODUCTNAME) {
            return 350;
        }
        return super.getColumnWidth(column,initialWidth);
    }

        @Override
        public String getBuyerLabel() {
            return
                    DeliveryMessages2.getInstance().
                    getString("TVEDeliveryDocumentsFactory.zamawiajacy");
        }

        @Override
        public String getSellerLabel() {
            return
                    DeliveryMessages2.getInstance().
                    getString("TVEDeliveryDocumentsFactory.dostawca");
        }
}
