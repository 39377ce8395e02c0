/*
 * Turns a DokWaluta row into a five-element record in the order that mapColumns declares. The
 * document and currency ids are converted with DataUtils.toInt. The currency amount, the rate and
 * the document amount are copied as the row holds them. CurrencyLineRepository.findCurrency uses
 * this mapper.
 */
package unnamed;

class DocCurrencyMapper implements RowTransformer {
	@Override
	public Row mapColumns(Row row) {
		Row info = DataUtils.newBuilder();
		info.putColumn("DokId", new ColumnDescriptor4(0, DataType4.INTEGER));// indeks == 0
		info.putColumn("WalId", new ColumnDescriptor4(1, DataType4.INTEGER));// indeks == 1
		info.putColumn("WalKwota", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));// indeks == 2
		info.putColumn("Kurs", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));// indeks == 3
		info.putColumn("DokKwota", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));// indeks == 4

		return info;
	}

	@Override
	public Object[] transform(Row info, Object[] rows) {
		Object[] records = new Object[5];

		records[0] = DataUtils.toInt(rows[info.getColumn("DokId").getIndex()]);
		records[1] = DataUtils.toInt(rows[info.getColumn("WalId").getIndex()]);
		// The three amounts are not converted, so their Java type is whatever the source row
		// supplies.
		records[2] = rows[info.getColumn("WalKwota").getIndex()];
		records[3] = rows[info.getColumn("Kurs").getIndex()];
		records[4] = rows[info.getColumn("DokKwota").getIndex()];

		return records;
	}
}
