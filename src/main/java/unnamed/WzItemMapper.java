/*
 * Maps WzId and Kolejnosc into two values: WzId is converted with DataUtils.toInt, while Kolejnosc
 * is cast directly, so any non-Integer value throws ClassCastException.
 */
package unnamed;

class WzItemMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row r) {
		Row row = DataUtils.newBuilder();
		row.putColumn("WzId", new ColumnDescriptor4(0, DataType4.INTEGER));
		row.putColumn("Kolejnosc", new ColumnDescriptor4(1, DataType4.INTEGER));
		return row;
	}

	@Override
	public Object[] transform(Row r, Object[] data) {
		Object[] values = new Object[2];

		values[0] = DataUtils.toInt(data[r.getColumn("WzId").getIndex()]);
		values[1] = (Integer) data[r.getColumn("Kolejnosc").getIndex()];

		return values;
	}

}
