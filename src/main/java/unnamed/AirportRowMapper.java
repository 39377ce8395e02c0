/*
 * Maps Lotnisko rows for TableReader.readAirports. mapColumns declares a fixed seven-column layout
 * at positions 0 to 6, ignoring the row passed in. transform fills an array in that same order by
 * finding each name's index in the source row.
 */
package unnamed;

class AirportRowMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row row) {
		Row builder = DataUtils.newBuilder();

		builder.putColumn("LotnId", new ColumnDescriptor4(0, DataType4.INTEGER));
		builder.putColumn("Aktywny", new ColumnDescriptor4(1, DataType4.INTEGER));
		builder.putColumn("Zmiana", new ColumnDescriptor4(2, DataType4.DATE));
		builder.putColumn("Kod", new ColumnDescriptor4(3, DataType4.STRING));
		builder.putColumn("DutyFree", new ColumnDescriptor4(4, DataType4.INTEGER));
		builder.putColumn("Nazwa", new ColumnDescriptor4(5, DataType4.STRING));
		builder.putColumn("Kraj", new ColumnDescriptor4(6, DataType4.STRING));
		
		return builder;
	}

	@Override
	public Object[] transform(Row row, Object[] model) {
		Object[] values;

		values = new Object[7];

		// Each slot index here must stay in step with the position declared in mapColumns. Only
		// LotnId goes through DataUtils.toInt; DutyFree and the rest keep the source types.
		values[0] = DataUtils.toInt(model[row.getColumn("LotnId").getIndex()]);
		values[1] = model[row.getColumn("Aktywny").getIndex()];
		values[2] = model[row.getColumn("Zmiana").getIndex()];
		values[3] = model[row.getColumn("Kod").getIndex()];
		values[4] = model[row.getColumn("DutyFree").getIndex()];
		values[5] = model[row.getColumn("Nazwa").getIndex()];
		values[6] = model[row.getColumn("Kraj").getIndex()];

		return values;

	}
}
