/*
 * Reduces a LastUpdate row to its UpdateTime as a java.sql.Date for the time reads in
 * LastUpdateStore.
 */
package pl.com.galnolix.pos72db;

import java.sql.Date;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.Row;
import unnamed.RowTransformer;

class UpdateTimeMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row oldSpec) {

		Row spec = DataUtils.newBuilder();
		spec.putColumn("UpdateTime", new ColumnDescriptor4(0, DataType4.DATE));

		return spec;
	}

	@Override
	public Object[] transform(Row spec, Object[] oldBuffer) {

		Object[] buffer = new Object[1];

		Object value = oldBuffer[spec.getColumn("UpdateTime").getIndex()];
		// A null time becomes the zero-millisecond date, the same fallback that getUpdateTime uses
		// on read errors.
		if (value == null) {
			buffer[0] = DateFactory.fromMillis(0).toJavaDate();
		} else {
			buffer[0] = (Date) value;
		}

		return buffer;
	}
}
