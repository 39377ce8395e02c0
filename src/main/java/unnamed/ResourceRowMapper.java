/*
 * Describes the four columns of Zasob rows and copies each record into that layout. Tabela and Id
 * are converted to int, while Typ and Sciezka are copied as read.
 */
package unnamed;

class ResourceRowMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row pRow) {
		Row lRet = DataUtils.newBuilder();

		// These positions, 0 to 3, match the slots transform fills, so the two methods must change
		// together.
		lRet.putColumn("Tabela", new ColumnDescriptor4(0, DataType4.INTEGER));
		lRet.putColumn("Id", new ColumnDescriptor4(1, DataType4.INTEGER));
		lRet.putColumn("Typ", new ColumnDescriptor4(2, DataType4.STRING));
		lRet.putColumn("Sciezka", new ColumnDescriptor4(3, DataType4.STRING));
		return lRet;
	}

	@Override
	public Object[] transform(Row pRow, Object[] pRecord) {
		Object[] lRet = new Object[4];

		lRet[0] = DataUtils.toInt(pRecord[pRow.getColumn("Tabela").getIndex()]);
		lRet[1] = DataUtils.toInt(pRecord[pRow.getColumn("Id").getIndex()]);
		lRet[2] = pRecord[pRow.getColumn("Typ").getIndex()];
		lRet[3] = pRecord[pRow.getColumn("Sciezka").getIndex()];

		return lRet;
	}
}
