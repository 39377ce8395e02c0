/*
 * Reduces a row to its single Quantity column, converted through its text form into a BigDecimal
 * at slot 0. The value must be non-null, because toString is called on it directly.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

class QuantityMapper implements RowTransformer{
	
	@Override
	public Row mapColumns(Row originalRow) {
		Row builder = DataUtils.newBuilder();
		
		builder.putColumn("Quantity", DbFactory.newColumnSpec(0, DataType4.BIGDECIMAL));
		
		return builder;
	}

	@Override
	public Object[] transform(Row originalRow, Object[] originalRecord) {
		Object[] newRecord = new Object[1];
		
		newRecord[0] = TNumbersFactory
				.createNumber(originalRecord[originalRow.getColumn("Quantity").getIndex()]
				.toString()).asBigDecimal();

		return newRecord;
	}

}
