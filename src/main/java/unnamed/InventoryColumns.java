package unnamed;

/**
 * Inventory columns show both the original and the counted quantity; prices and values appear only
 * with a copy.
 */
class InventoryColumns extends PrintColumnLayout {
    ColumnKind[] columns = new ColumnKind[]{
        ColumnKind.LP,
        ColumnKind.PRODUCTNAME,
        ColumnKind.UNITNAME,
        ColumnKind.PRICEBRUTTO,
        ColumnKind.ORIGINALPRODUCTCOUNT,
        ColumnKind.PRODUCTCOUNT,
        ColumnKind.BRUTTOVALUE
    };
    ColumnKind[] reducedColumns = new ColumnKind[]{
        ColumnKind.LP,
        ColumnKind.PRODUCTNAME,
        ColumnKind.UNITNAME,
        ColumnKind.ORIGINALPRODUCTCOUNT,
        ColumnKind.PRODUCTCOUNT
    };

    final InventoryDocument document;

    InventoryColumns(InventoryDocument aThis0) {
        document = aThis0;
    }

    @Override
    public ColumnKind[] getColumns() {
        if (document.withCopy) {
            return columns;
        } else {
            return reducedColumns;
        }
    }

    @Override
    public int getColumnWidth(ColumnKind name, int standardCellWidth) {
        // Product name is fixed at 350; every other column defers to the parent.
        if (name == ColumnKind.PRODUCTNAME) {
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
