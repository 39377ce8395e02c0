package unnamed;

/**
 * Order columns: the purchase net price is printed only when the document is printed with a copy.
 */
class ExternalOrderColumns extends PrintColumnLayout {
    ColumnKind[] columns = new ColumnKind[]{
        ColumnKind.LP,
        ColumnKind.PRODUCTNAME,
        ColumnKind.UNITNAME,
        ColumnKind.PRODUCTCOUNT,
        ColumnKind.PRICENETTOPURCHASE
    };
    ColumnKind[] reducedColumns = new ColumnKind[]{
        ColumnKind.LP,
        ColumnKind.PRODUCTNAME,
        ColumnKind.UNITNAME,
        ColumnKind.PRODUCTCOUNT
    };

    final ExternalOrderDocument document;

    ExternalOrderColumns(ExternalOrderDocument aThis0) {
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
        // Product name gets a fixed width of 350 whatever the standard cell width; others use the
        // parent's rule.
        if (name == ColumnKind.PRODUCTNAME) {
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
