/*
 * Reduces a Store row to its Number column as an Integer at slot 0, parsed from the value's text
 * form. StoreRepository uses it both to read a store number and to test whether a store exists.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 * Prosta mapa: wiersz danych na numer magazynu
 *
 */
class StoreNumberMapper implements RowTransformer { 

	@Override
	public Row mapColumns(Row originalRow) {
		Row builder = DataUtils.newBuilder();
		builder.putColumn("Number", DbFactory.newColumnSpec(0, DataType4.INTEGER));
		return builder;
	}

	@Override
	public Object[] transform(Row originalRow, Object[] originalRecord) {
		Object[] newRecord = new Object[1];
		newRecord[0] = TNumbersFactory
				.createNumber(originalRecord[originalRow.getColumn("Number").getIndex()].toString()).asInteger();
		return newRecord;
	}
}
