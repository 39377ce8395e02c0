/*
 * Maps LiniaLotnicza rows for TableReader.readAirlines. mapColumns declares a fixed five-column
 * layout at positions 0 to 4 and does not read its argument. transform fills an array in that same
 * order by finding each name's index in the source row.
 */
package unnamed;

class AirlineRowMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row row) {
		Row builder = DataUtils.newBuilder();

		builder.putColumn("LiniaId", new ColumnDescriptor4(0, DataType4.INTEGER));
		builder.putColumn("Aktywny", new ColumnDescriptor4(1, DataType4.INTEGER));
		builder.putColumn("Zmiana", new ColumnDescriptor4(2, DataType4.DATE));
		builder.putColumn("Kod", new ColumnDescriptor4(3, DataType4.STRING));
		builder.putColumn("Nazwa", new ColumnDescriptor4(4, DataType4.STRING));
		
		return builder;
	}

	@Override
	public Object[] transform(Row row, Object[] model) {
		Object[] values;
		
		values = new Object[5];

		// Only the id is converted with DataUtils.toInt; the other values are copied as read.
		values[0] = DataUtils.toInt(model[row.getColumn("LiniaId").getIndex()]);
		values[1] = model[row.getColumn("Aktywny").getIndex()];
		values[2] = model[row.getColumn("Zmiana").getIndex()];
		values[3] = model[row.getColumn("Kod").getIndex()];
		values[4] = model[row.getColumn("Nazwa").getIndex()];

		return values;

	}
}
