/*
 * Print column layout for the external order document, chosen by the owning document's withCopy
 * flag: the full set adds the net purchase price to the four basic columns, the reduced set omits
 * it. Product name is 350 wide, other widths come from the base layout, and buyer and seller
 * labels come from the message bundle.
 */
package unnamed;

class ExternalOrderColumns extends PrintColumnLayout {
    DocumentColumn[] columns = new DocumentColumn[]{
        DocumentColumn.LP,
        DocumentColumn.PRODUCTNAME,
        DocumentColumn.UNITNAME,
        DocumentColumn.PRODUCTCOUNT,
        DocumentColumn.PRICENETTOPURCHASE
    };
    DocumentColumn[] reducedColumns = new DocumentColumn[]{
        DocumentColumn.LP,
        DocumentColumn.PRODUCTNAME,
        DocumentColumn.UNITNAME,
        DocumentColumn.PRODUCTCOUNT
    };

    final ExternalOrderDocument document;

    ExternalOrderColumns(ExternalOrderDocument aThis0) {
        document = aThis0;
    }

    @Override
    public DocumentColumn[] getColumns() {
        // withCopy is read on each call, so the document's current flag decides the columns every
        // time the layout is queried.
        if (document.withCopy) {
            return columns;
        } else {
            return reducedColumns;
        }
    }

    @Override
    public int getColumnWidth(DocumentColumn name, int standardCellWidth) {
        if (name == DocumentColumn.PRODUCTNAME) {
            return 350;
        } else {
            return super.getColumnWidth(name, standardCellWidth);
        }
    }

    @Override
    public String getBuyerLabel() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.zamawiajacy");
    }

    @Override
    public String getSellerLabel() {
        return Messages2.getInstance().getString(
                "TVEDeliveryDocumentsFactory.dostawca");
    }

}
