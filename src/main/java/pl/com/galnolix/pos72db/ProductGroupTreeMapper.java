/*
 * Converts raw ProductGroupTree rows into two-element Integer arrays for the row iterator that
 * ProductGroupTree.loadAll opens.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.RowTransformer;
import unnamed.Row;

class ProductGroupTreeMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row iColumns) {
		// Ignores the incoming columns and returns a fixed layout: GroupId at index 0,
		// ChildGroupId at 1, both INTEGER.
		Row columns = DataUtils.newBuilder();
		columns.putColumn("GroupId", DbFactory.newColumnSpec(0, DataType4.INTEGER));
		columns.putColumn("ChildGroupId", DbFactory.newColumnSpec(1, DataType4.INTEGER));
		return columns;
	}

	@Override
	public Object[] transform(Row iColumns, Object[] iValues) throws DataException {
		// Each index is looked up by name in iColumns, so the source column order does not matter;
		// the output order is always GroupId, then ChildGroupId.
		Object[] wValues = new Object[2];
		wValues[0] = DataUtils.toInteger(iValues[iColumns.getColumn("GroupId").getIndex()]);
		wValues[1] = DataUtils.toInteger(iValues[iColumns.getColumn("ChildGroupId").getIndex()]);
		return wValues;
	}
}
