/*
 * Maps a ReceiptVat row to five values: Brutto, Netto, Vat and VatRate as BigDecimal, and Type as
 * Integer, in the index order that mapColumns declares.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

class ReceiptVatRowMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row columns) {
		Row result = DataUtils.newBuilder();
		result.putColumn("Brutto", DbFactory.newColumnSpec(0, DataType4.BIGDECIMAL));
		result.putColumn("Netto", DbFactory.newColumnSpec(1, DataType4.BIGDECIMAL));
		result.putColumn("Vat", DbFactory.newColumnSpec(2, DataType4.BIGDECIMAL));
		result.putColumn("VatRate", DbFactory.newColumnSpec(3, DataType4.BIGDECIMAL));
		result.putColumn("Type", DbFactory.newColumnSpec(4, DataType4.INTEGER));
		return result;
	}

	@Override
	public Object[] transform(Row columns, Object[] objects) {
		
	      // Each value is parsed from its toString text through TNumbersFactory, so a null column
	      // throws a NullPointerException. The array positions must match the indexes 0 to 4 given
	      // in mapColumns.
	      Object[] values = new Object[5];
	      values[0] = TNumbersFactory.createNumber(objects[columns.getColumn( "Brutto").getIndex()].toString()).asBigDecimal()  ;
	      values[1] = TNumbersFactory.createNumber(objects[columns.getColumn( "Netto").getIndex()].toString()).asBigDecimal()  ;
	      values[2] = TNumbersFactory.createNumber(objects[columns.getColumn( "Vat").getIndex()].toString()).asBigDecimal()  ;
	      values[3] = TNumbersFactory.createNumber(objects[columns.getColumn( "VatRate").getIndex()].toString()).asBigDecimal()  ;
	      values[4] = TNumbersFactory.createNumber(objects[columns.getColumn( "Type").getIndex()].toString()).asInteger()  ;

	      return values;
	}
}
