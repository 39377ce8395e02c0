package unnamed;

/**
 * Complaint columns are a single fixed set, independent of the copy flag.
 */
class ComplaintColumns extends PrintColumnLayout {
    ColumnKind[] columns = new ColumnKind[]{
        ColumnKind.LP,
        ColumnKind.PRODUCTNAME,
        ColumnKind.UNITNAME,
        ColumnKind.PRODUCTCOUNT
    };

    final ComplaintDocument document;

    ComplaintColumns(ComplaintDocument aThis0) {
        document = aThis0;
    }

    @Override
    public ColumnKind[] getColumns() {
        return columns;
    }

    @Override
    public int getColumnWidth(ColumnKind name, int standardCellWidth) {
        if (name == ColumnKind.PRODUCTNAME) {
            return 350;
        } else {
            return super.getColumnWidth(name, standardCellWidth);
        }
    }

    @Override
    public String getSellerLabel() {
        return Messages2.getInstance().getString(
                "TVEReclamation.Klient").toLowerCase();
    }

}
