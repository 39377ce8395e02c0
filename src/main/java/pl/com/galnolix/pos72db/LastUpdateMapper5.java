/*
 * Projects only the LastUpdate column, cast to java.sql.Date, into a one-slot record; UnitNameDb
 * uses it to read a stored row's timestamp before choosing between update and insert.
 */
package pl.com.galnolix.pos72db;

import java.sql.Date;

import unnamed.DataType4;
import unnamed.DbFactory;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class LastUpdateMapper5 implements RowTransformer {
	@Override
	public Row mapColumns(Row m) {
		Row result = DataUtils.newBuilder();
		result.putColumn("LastUpdate", DbFactory.newColumnSpec(0, DataType4.DATE));
		return result;
	}

	@Override
	public Object[] transform(Row m, Object[] src) {

		Date lastUpdate = (Date) src[m.getColumn("LastUpdate").getIndex()];

		Object[] result = new Object[1];
		result[0] = lastUpdate;

		return result;
	}
}
