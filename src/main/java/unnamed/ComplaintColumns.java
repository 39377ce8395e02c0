/*
 * Print column layout for the complaint document: a fixed four-column set, a 350-wide product name
 * column with other widths left to the base layout, and a seller label from the message bundle.
 */
package unnamed;

class ComplaintColumns extends PrintColumnLayout {
    DocumentColumn[] columns = new DocumentColumn[]{
        DocumentColumn.LP,
        DocumentColumn.PRODUCTNAME,
        DocumentColumn.UNITNAME,
        DocumentColumn.PRODUCTCOUNT
    };

    final ComplaintDocument document;

    ComplaintColumns(ComplaintDocument aThis0) {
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

    @Override
    public String getSellerLabel() {
        // The bundle text is lowercased here, so the seller label prints in lower case whatever
        // the message entry holds.
        return Messages2.getInstance().getString(
                "TVEReclamation.Klient").toLowerCase();
    }

}
