/*
 * Reduces each row to one column holding the LastUpdate date.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 * Konwertuje wiersze z ResultSet do tabeli pamic.
 *
 */
class LastUpdateMapper implements RowTransformer {

	public LastUpdateMapper() {
	}

	@Override
	public Row mapColumns(Row row) {
		Row mapper = DataUtils.newBuilder();

		mapper.putColumn("LastUpdate", DbFactory.newColumnSpec(0, DataType4.DATE));
		return mapper;
	}

	@Override
	public Object[] transform(Row row, Object[] value) {
		Object[] entry = new Object[1];

		// The cell is cast to java.sql.Date without conversion, so a null cell stays null and any
		// other type makes the cast throw ClassCastException.
		entry[0] = (java.sql.Date)value[row.getColumn("LastUpdate").getIndex()];

		return entry;
	}

}
