package unnamed;

/**
 * Loss columns: purchase prices, VAT rate and values appear only when printed with a copy.
 */
class WasteColumns extends PrintColumnLayout {
    ColumnKind[] columns = new ColumnKind[]{
        ColumnKind.LP,
        ColumnKind.PRODUCTNAME,
        ColumnKind.UNITNAME,
        ColumnKind.PRODUCTCOUNT,
        ColumnKind.PRICENETTOPURCHASE,
        ColumnKind.VATRATE,
        ColumnKind.PURCHASEVATVALUE,
        ColumnKind.PURCHASENETTOVALUE,
        ColumnKind.PURCHASEBRUTTOVALUE
    };
    ColumnKind[] reducedColumns = new ColumnKind[]{
        ColumnKind.LP,
        ColumnKind.PRODUCTNAME,
        ColumnKind.UNITNAME,
        ColumnKind.PRODUCTCOUNT
    };

    final WasteDocument document;

    WasteColumns(WasteDocument aThis0) {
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
    public String getBuyerLabel() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sklep");
    }

}
