/*
 * Turns a row into a two-element record: the document id converted with DataUtils.toInt, and the
 * Zmiana date copied as read.
 */
package unnamed;

class DocChangeMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row row) {
		Row info = DataUtils.newBuilder();
		info.putColumn("DokId", new ColumnDescriptor4(0, DataType4.INTEGER));
		info.putColumn("Zmiana", new ColumnDescriptor4(1, DataType4.DATE));
		return info;
	}

	@Override
	public Object[] transform(Row info, Object[] rows) {
		Object[] records = new Object[2];

		records[0] = DataUtils.toInt(rows[info.getColumn("dokid").getIndex()]);
		records[1] = rows[info.getColumn("Zmiana").getIndex()];

		return records;
	}

}
