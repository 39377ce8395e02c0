/*
 * Reduces each row to its LastUpdate date: mapColumns declares a single DATE column at index 0,
 * and transform reads LastUpdate by name and stores it, cast to java.sql.Date, in slot 0.
 */
package pl.com.galnolix.pos72db;

import java.sql.Date;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

class LastUpdateMapper4 implements RowTransformer{
	@Override
	public Row mapColumns(Row record) {
		Row result = DataUtils.newBuilder();
		result.putColumn("LastUpdate", DbFactory.newColumnSpec(0, DataType4.DATE));
		return result;
	}
	@Override
	public Object[] transform( Row columns, Object[] record ) {
		Object[] result = new Object[1];
		result[0] = (Date)record[columns.getColumn("LastUpdate").getIndex()];
		return result;
	}
}
