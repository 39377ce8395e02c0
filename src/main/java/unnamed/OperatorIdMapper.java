/*
 * Maps each input row to a one-column output row holding only the integer "id", which is read from
 * the source column "Uzid".
 */
package unnamed;

/** Konwertuje pobrane rekordy do postaci <b>id</b> */
class OperatorIdMapper implements RowTransformer {
	@Override
	public Row mapColumns(Row input) {
		Row output = DataUtils.newBuilder();
		output.putColumn(
			"id"
			,new ColumnDescriptor4(0, DataType4.INTEGER)
		);
		return output;
	}

	@Override
	public Object[] transform(Row input, Object[] values) {
		Object[] output = new Object[1];
		output[0] = DataUtils.toInt(
			values[ input.getColumn("Uzid").getIndex() ]
		);
		return output;
	}
}
