/*
 * Turns one currency row into a seven-slot array whose order matches the descriptors built in
 * mapColumns. The key values come straight from the row. The default and change columns are both
 * derived from the single numeric value read from the "Znaczenie" column.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 * mapColumns ignores readerColumns and always returns the same seven-entry layout, while transform
 * reads the incoming values by name through the columns it is handed.
 */
class CurrencyMapper implements RowTransformer {
	@Override
	public Row mapColumns(Row readerColumns) {
		Row columns = DataUtils.newBuilder();
		columns.putColumn("walId", new ColumnDescriptor4(0, DataType4.STRING));
		columns.putColumn("Name", new ColumnDescriptor4(1, DataType4.STRING));
		columns.putColumn("Kod", new ColumnDescriptor4(2, DataType4.STRING));
		columns.putColumn("abbre", new ColumnDescriptor4(3, DataType4.STRING));
		columns.putColumn("rate", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
		columns.putColumn("default", new ColumnDescriptor4(5, DataType4.BOOLEAN));
		columns.putColumn("change", new ColumnDescriptor4(6, DataType4.INTEGER));
		return columns;
	}

	@Override
	public Object[] transform(Row columns, Object[] dbValues) {
		Object[] convertedValues = new Object[7];
		// The identifier goes through DataUtils.toInt and is stored as its decimal text, so slot 0
		// holds a String and not a number.
		convertedValues[0] = Integer.toString(DataUtils.toInt(dbValues[columns.getColumn("walId").getIndex()]));
		convertedValues[1] = (String) dbValues[columns.getColumn("Nazwa").getIndex()];
		convertedValues[2] = (String) dbValues[columns.getColumn("Kod").getIndex()];
		// Slot 3 is filled from the same "Kod" value as slot 2, so both slots always hold the same
		// string.
		convertedValues[3] = (String) dbValues[columns.getColumn("Kod").getIndex()];
		convertedValues[4] = (BigDecimal) dbValues[columns.getColumn("Kurs").getIndex()];

		Integer currencyMeaning = (Integer) dbValues[columns.getColumn("Znaczenie").getIndex()];
		// Values 1 and 3 set default, and values 2 and 3 set change. For example, 1 gives
		// default=true and change=0, 2 gives false and 1, 3 gives true and 1, and any other value
		// gives false and 0. A null value fails on intValue().
		final boolean currencyDefault = currencyMeaning.intValue() == 1 || currencyMeaning.intValue() == 3;
		final int currencyChange = currencyMeaning.intValue() == 2 || currencyMeaning.intValue() == 3 ? 1 : 0;
		convertedValues[5] = new Boolean(currencyDefault);
		convertedValues[6] = Integer.valueOf(currencyChange);
		return convertedValues;
	}

}
