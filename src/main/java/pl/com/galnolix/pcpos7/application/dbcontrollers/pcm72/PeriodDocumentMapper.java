/*
 * Converts rows of a cashier's shift-period document query into typed value arrays. mapColumns
 * declares the output layout: dokid first, then the eight integer columns, then the fourteen
 * amount columns. transform fills an array in that same order, looking up each source value
 * through the declared column indexes. Both methods walk INTEGERS and AMOUNTS in the same order,
 * and changing one loop without the other would put values in the wrong slots.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

/**
 * Maps the cashier's documents of a shift period (ShiftReportDb.selectDokForPeriodQuery): dokid
 * becomes an identifier, the type, option and param columns integers, the amounts decimals.
 */
class PeriodDocumentMapper implements RowTransformer {
	UdrIdFactory converter = UdrIdFactoryProvider.create();

	private static final String[] INTEGERS = { "TypDok", "opcja1", "opcja2", "opcja3", "opcja4", "param3", "param4", "param6" };
	private static final String[] AMOUNTS = { "Kwota1", "Kwota2", "Kwota3", "Kwota4", "Kwota5", "Kwota6", "Kwota7",
			"Kwota10", "Kwota11", "Kwota12", "razem", "dozaplaty", "Zaplacono", "netto" };

	@Override
	public Row mapColumns(Row readerColumns) {
		Row columns = DataUtils.newBuilder();
		// Indexes run 0 for dokid, 1 to 8 for INTEGERS and 9 to 22 for AMOUNTS, 23 slots in all.
		int index = 0;
		columns.putColumn("dokid", new ColumnDescriptor4(index++, DataType4.IDENTIFIER));
		for (String name : INTEGERS) {
			columns.putColumn(name, new ColumnDescriptor4(index++, DataType4.INTEGER));
		}
		for (String name : AMOUNTS) {
			columns.putColumn(name, new ColumnDescriptor4(index++, DataType4.BIGDECIMAL));
		}
		return columns;
	}

	@Override
	public Object[] transform(Row columns, Object[] dbValues) {
		// Output slots follow the indexes declared in mapColumns.
		Object[] convertedValues = new Object[1 + INTEGERS.length + AMOUNTS.length];
		int index = 0;
		convertedValues[index++] = converter.intId(DataUtils.toInt(dbValues[columns.getColumn("dokid").getIndex()]));
		for (String name : INTEGERS) {
			Object value = dbValues[columns.getColumn(name).getIndex()];
			// A null integer column stays null in the output instead of being converted.
			convertedValues[index++] = value == null ? null : Integer.valueOf(DataUtils.toInt(value));
		}
		for (String name : AMOUNTS) {
			convertedValues[index++] = DataUtils.toBigDecimal(dbValues[columns.getColumn(name).getIndex()]);
		}
		return convertedValues;
	}
}
