/*
 * Describes the five columns of change-table rows and copies each record into that layout. Null
 * Tabid and Sklepid become 0, and the other three values pass through unchanged.
 */
package unnamed;

class ChangeRowMapper implements RowTransformer {

	public Row mapColumns(Row pRow) {
		Row lRet = DataUtils.newBuilder();

		// Incremented per column so the positions are Akcja 0, Tabela 1, Tekst 2, Tabid 3, Sklepid
		// 4; transform must fill its array in the same order.
		int lIndex = 0;

		lRet.putColumn("Akcja", new ColumnDescriptor4(lIndex++, DataType4.INTEGER));
		lRet.putColumn("Tabela", new ColumnDescriptor4(lIndex++, DataType4.INTEGER));
		lRet.putColumn("Tekst", new ColumnDescriptor4(lIndex++, DataType4.STRING));
		lRet.putColumn("Tabid", new ColumnDescriptor4(lIndex++, DataType4.INTEGER));
		lRet.putColumn("Sklepid", new ColumnDescriptor4(lIndex++, DataType4.INTEGER));

		return lRet;
	}

	public Object[] transform(Row pRow, Object[] pRecord) {

		// Nulls default to 0. A record with Tabid null and Sklepid 7 yields 0 and 7 in slots 3 and
		// 4.
		int lTabId = 0;
		Object lTabIdObj = pRecord[pRow.getColumn("Tabid").getIndex()];
		if (lTabIdObj != null) lTabId = DataUtils.toInt(lTabIdObj);
		int lSklepId = 0;
		Object lSklepIdObj = pRecord[pRow.getColumn("Sklepid").getIndex()];
		if (lSklepIdObj != null) lSklepId = DataUtils.toInt(lSklepIdObj);

		Object[] lRet = new Object[5];
		int lIndex = 0;

		// Values are looked up by column name in pRow, so the order of the source record does not
		// matter.
		lRet[lIndex++] = pRecord[pRow.getColumn("Akcja").getIndex()];
		lRet[lIndex++] = pRecord[pRow.getColumn("Tabela").getIndex()];
		lRet[lIndex++] = pRecord[pRow.getColumn("Tekst").getIndex()];
		lRet[lIndex++] = new Integer(lTabId);
		lRet[lIndex++] = new Integer(lSklepId);

		return lRet;
	}

}
