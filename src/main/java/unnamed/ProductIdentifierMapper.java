package unnamed;

/**
 * Maps a product query row to four columns: TowId, CKU, CentrTowId and Kod, at positions 0 to 3.
 * Input columns are found by name in the row metadata, so the query's own column order does not
 * matter.
 */
class ProductIdentifierMapper implements RowTransformer {
    
    @Override
    public Row mapColumns(Row metadata) {
        Row map = DataUtils.newBuilder();
        map.putColumn("TowId", new ColumnDescriptor4(0, DataType4.INTEGER));
        map.putColumn("CKU", new ColumnDescriptor4(1, DataType4.STRING));
        map.putColumn("CentrTowId", new ColumnDescriptor4(2, DataType4.INTEGER));
        map.putColumn("Kod", new ColumnDescriptor4(3, DataType4.STRING));
        return map;
    }

    @Override
    public Object[] transform(Row metadata, Object[] rowData) {
        Object[] result = new Object[4];
        result[0] = DataUtils.toInt(rowData[metadata.getColumn("TowId").getIndex()]);
        result[1] = (String) rowData[metadata.getColumn("CKU").getIndex()];
        result[2] = null;
        // A null CentrTowId stays null instead of being converted. TowId, by contrast, is
        // converted with no null check.
        if (rowData[metadata.getColumn("CentrTowId").getIndex()] != null) {
            result[2] = DataUtils.toInt(rowData[metadata.getColumn("CentrTowId").getIndex()]);
        }

        result[3] = (String) rowData[metadata.getColumn("Kod").getIndex()];
        return result;
    }
    
}
