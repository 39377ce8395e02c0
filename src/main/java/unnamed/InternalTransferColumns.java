package unnamed;

/**
 * Internal transfer columns: one fixed set with no prices.
 */
class InternalTransferColumns extends PrintColumnLayout {
    ColumnKind[] columns = new ColumnKind[]{
        ColumnKind.LP,
        ColumnKind.PRODUCTNAME,
        ColumnKind.UNITNAME,
        ColumnKind.PRODUCTCOUNT
    };

    final InternalTransferDocument document;

    InternalTransferColumns(InternalTransferDocument aThis0) {
        document = aThis0;
    }

    @Override
    public ColumnKind[] getColumns() {
        return columns;
    }

    @Override
    public int getColumnWidth(ColumnKind name, int standardCellWidth) {
        // Product name is fixed at 350; other columns use the parent's width.
        if (name == ColumnKind.PRODUCTNAME) {
            return 350;
        } else {
            return super.getColumnWidth(name, standardCellWidth);
        }
    }

}
