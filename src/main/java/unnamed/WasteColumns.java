/*
 * Print column layout for the waste document, chosen by the owning document's withCopy flag. With
 * the flag, the printout adds net purchase price, VAT rate and purchase VAT, net and gross values
 * to the four basic columns. Without it, only LP, product name, unit name and count remain. All
 * widths come from the base layout, and the buyer label comes from the message bundle.
 */
package unnamed;

class WasteColumns extends PrintColumnLayout {
    DocumentColumn[] columns = new DocumentColumn[]{
        DocumentColumn.LP,
        DocumentColumn.PRODUCTNAME,
        DocumentColumn.UNITNAME,
        DocumentColumn.PRODUCTCOUNT,
        DocumentColumn.PRICENETTOPURCHASE,
        DocumentColumn.VATRATE,
        DocumentColumn.PURCHASEVATVALUE,
        DocumentColumn.PURCHASENETTOVALUE,
        DocumentColumn.PURCHASEBRUTTOVALUE
    };
    DocumentColumn[] reducedColumns = new DocumentColumn[]{
        DocumentColumn.LP,
        DocumentColumn.PRODUCTNAME,
        DocumentColumn.UNITNAME,
        DocumentColumn.PRODUCTCOUNT
    };

    final WasteDocument document;

    WasteColumns(WasteDocument aThis0) {
        document = aThis0;
    }

    @Override
    public DocumentColumn[] getColumns() {
        if (document.withCopy) {
            return columns;
        } else {
            return reducedColumns;
        }
    }

    @Override
    public String getBuyerLabel() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sklep");
    }

}
