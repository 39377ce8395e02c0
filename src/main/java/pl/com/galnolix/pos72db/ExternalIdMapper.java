/*
 * Reduces each row to one column holding the external id as a string.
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
class ExternalIdMapper implements RowTransformer {

	public ExternalIdMapper() {
	}

	@Override
	public Row mapColumns(Row row) {
		Row mapper = DataUtils.newBuilder();

		mapper.putColumn("ExternalId", DbFactory.newColumnSpec(0, DataType4.INTEGER));
		return mapper;
	}

	@Override
	public Object[] transform(Row row, Object[] nativeValue) {
		Object[] transformedValue = new Object[1];

		String externalId = "";
		// A missing ExternalId column or a null cell gives an empty string, otherwise the cell's
		// toString is used, so 42 becomes "42".
		if (null != row.getColumn("ExternalId") && null != nativeValue[row.getColumn("ExternalId").getIndex()]) {
			externalId = nativeValue[row.getColumn("ExternalId").getIndex()].toString();
		}

		transformedValue[0] = externalId;

		return transformedValue;
	}

}
