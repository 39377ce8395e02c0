/*
 * Print column layout for the internal transfer document: the same four columns in every case,
 * with the product name column 350 wide and all other widths left to the base layout.
 */
package unnamed;

class InternalTransferColumns extends PrintColumnLayout {
    DocumentColumn[] columns = new DocumentColumn[]{
        DocumentColumn.LP,
        DocumentColumn.PRODUCTNAME,
        DocumentColumn.UNITNAME,
        DocumentColumn.PRODUCTCOUNT
    };

    final InternalTransferDocument document;

    InternalTransferColumns(InternalTransferDocument aThis0) {
        document = aThis0;
    }

    @Override
    public DocumentColumn[] getColumns() {
        return columns;
    }

    @Override
    public int getColumnWidth(DocumentColumn name, int standardCellWidth) {
        if (name == DocumentColumn.PRODUCTNAME) {
            return 350;
        } else {
            return super.getColumnWidth(name, standardCellWidth);
        }
    }

}
