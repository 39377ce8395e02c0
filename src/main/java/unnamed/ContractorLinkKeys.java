/*
 * Converts query rows into pairs of KontrId and CentrKontrId: mapColumns declares both as integer
 * columns 0 and 1, and transform builds the two-value array in that order.
 */
package unnamed;

class ContractorLinkKeys implements RowTransformer {
	
	@Override
	public Row mapColumns(Row existingRowDef) {
		Row rowDef = DataUtils.newBuilder();
        rowDef.putColumn("KontrId",  new ColumnDescriptor4(0, DataType4.INTEGER));
        rowDef.putColumn("CentrKontrId",  new ColumnDescriptor4(1, DataType4.INTEGER));
        return rowDef;
	}
	
    @Override
    public Object[] transform(Row rowDef, Object[] values) {
        Object[] one = new Object[2];
        one[0] = DataUtils.toInt(values[rowDef.getColumn("KontrId").getIndex()]);
        // Stays null when the source CentrKontrId is null, so toInt is only given non-null values.
        one[1] = null;
        if ( values[rowDef.getColumn("CentrKontrId").getIndex()] != null ) {
            one[1] =  DataUtils.toInt(values[rowDef.getColumn("CentrKontrId").getIndex()]);
        }
        return one;
    }
}
