package pl.com.galnolix.pos72db;

import unnamed.Columns;
import unnamed.ColumnUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.ColumnType;

/**
 * Maps result rows to a fixed two-column layout: index 0 is GroupId, index 1 is ChildGroupId.
 */
class ProductGroupTreeMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row iColumns) {
		Row columns = ColumnUtils.newColumnMap();
		columns.putColumn("GroupId", Columns.define(0, ColumnType.INTEGER));
		columns.putColumn("ChildGroupId", Columns.define(1, ColumnType.INTEGER));
		return columns;
	}

	@Override
	public Object[] transform(Row iColumns, Object[] iValues) {
		Object[] wValues = new Object[2];
		// Source indexes come from the incoming column map, so the query's column order need not
		// match the output order.
		wValues[0] = ColumnUtils.toValue(iValues[iColumns.getColumn("GroupId").getIndex()]);
		wValues[1] = ColumnUtils.toValue(iValues[iColumns.getColumn("ChildGroupId").getIndex()]);
		return wValues;
	}
}
