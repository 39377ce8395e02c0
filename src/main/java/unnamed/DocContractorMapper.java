/*
 * Turns a DokKontr row into a two-element record: DokId, converted with DataUtils.toInt, at index
 * 0, and KontrId, copied as read, at index 1.
 */
package unnamed;

class DocContractorMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row row) {
		Row info = DataUtils.newBuilder();
		info.putColumn("DokId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));// indeks == 0
		info.putColumn("KontrId", new ColumnDescriptor4(1, DataType4.INTEGER));// indeks == 1

		return info;
	}

	@Override
	public Object[] transform(Row info, Object[] rows) {

		Object[] records = new Object[2];

		records[0] = DataUtils.toInt(rows[info.getColumn("DokId").getIndex()]);
		records[1] = rows[info.getColumn("KontrId").getIndex()];

		return records;
	}
}
