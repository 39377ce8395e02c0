/*
 * Describes the six columns of ZestawGastroTowar rows and converts each record into that layout.
 * The two ids become ints, the two ordinals pass through, and quantity and price become
 * BigDecimal.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class GastroSetProductRowMapper implements RowTransformer {

	public Row mapColumns(Row pRow) {
		Row lRet = DataUtils.newBuilder();
		lRet.putColumn("ZestawGastroId", new ColumnDescriptor4(0, DataType4.INTEGER));
		lRet.putColumn("TowId", new ColumnDescriptor4(1, DataType4.INTEGER));
		lRet.putColumn("Kolejny", new ColumnDescriptor4(2, DataType4.INTEGER));
		lRet.putColumn("KolejnyTowar", new ColumnDescriptor4(3, DataType4.INTEGER));
		lRet.putColumn("Ilosc", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
		lRet.putColumn("Cena", new ColumnDescriptor4(5, DataType4.BIGDECIMAL));

		return lRet;
	}

	public Object[] transform(Row pRow, Object[] pRecord) {
		Object[] lRet = new Object[6];

		// Converted with DataUtils.toInt, while Kolejny and KolejnyTowar in slots 2 and 3 are
		// copied as read.
		lRet[0] = DataUtils.toInt(pRecord[pRow.getColumn("ZestawGastroId").getIndex()]);
		lRet[1] = DataUtils.toInt(pRecord[pRow.getColumn("TowId").getIndex()]);
		lRet[2] = pRecord[pRow.getColumn("Kolejny").getIndex()];
		lRet[3] = pRecord[pRow.getColumn("KolejnyTowar").getIndex()];

		// Ilosc
		if ((pRow.getColumn("Ilosc") != null) && (pRecord[pRow.getColumn("Ilosc").getIndex()] != null)) {
			lRet[4] = TNumbersFactory.createNumber(pRecord[pRow.getColumn("Ilosc").getIndex()].toString()).asBigDecimal();
		}
		
		// Cena
		if ((pRow.getColumn("Cena") != null) && (pRecord[pRow.getColumn("Cena").getIndex()] != null)) {
			lRet[5] = TNumbersFactory.createNumber(pRecord[pRow.getColumn("Cena").getIndex()].toString()).asBigDecimal();
		}
		
		return lRet;
	}

}
