/*
 * Print column layout for the inventory document, chosen by the owning document's withCopy flag.
 * With the flag set, it prints gross price and gross value alongside the original and current
 * counts. Without it, only LP, product name, unit name and the two counts remain. Product name is
 * 350 wide, other widths come from the base layout, and the buyer label comes from the message
 * bundle.
 */
package unnamed;

class InventoryColumns extends PrintColumnLayout {
    DocumentColumn[] columns = new DocumentColumn[]{
        DocumentColumn.LP,
        DocumentColumn.PRODUCTNAME,
        DocumentColumn.UNITNAME,
        DocumentColumn.PRICEBRUTTO,
        DocumentColumn.ORIGINALPRODUCTCOUNT,
        DocumentColumn.PRODUCTCOUNT,
        DocumentColumn.BRUTTOVALUE
    };
    DocumentColumn[] reducedColumns = new DocumentColumn[]{
        DocumentColumn.LP,
        DocumentColumn.PRODUCTNAME,
        DocumentColumn.UNITNAME,
        DocumentColumn.ORIGINALPRODUCTCOUNT,
        DocumentColumn.PRODUCTCOUNT
    };

    final InventoryDocument document;

    InventoryColumns(InventoryDocument aThis0) {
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
    public int getColumnWidth(DocumentColumn name, int standardCellWidth) {
        if (name == DocumentColumn.PRODUCTNAME) {
            return 350;
        } else {
            return super.getColumnWidth(name, standardCellWidth);
        }
    }

    @Override
    public String getBuyerLabel() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sklep");
    }

}
