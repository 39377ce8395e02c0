/*
 * Maps each row to one BIGDECIMAL column, VatRate, for ReturnVatRateLookup.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class VatRateRowMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row columns) {
		Row newColumns = DataUtils.newBuilder();
		newColumns.putColumn("VatRate", new ColumnDescriptor4(0, DataType4.BIGDECIMAL));
		return newColumns;
	}

	@Override
	public Object[] transform(Row columns, Object[] row) {
		Object[] result =new Object[1];
		// The value is parsed from its string form, so a null VatRate cell would throw here.
		result[0] = TNumbersFactory.createNumber(row[columns.getColumn("VatRate").getIndex()].toString()).asBigDecimal();
		return result;
	}

}
