/*
 * Builds a four-column operator operation record from a source row. The date and gross total are
 * copied unchanged, the operator id is wrapped by an id factory, and the two name parts are joined
 * into one display name.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

class OperatorOperationMapper implements RowTransformer {

	/**
	 * Each mapper instance creates its own factory, and it is used only to wrap OperatorId.
	 */
	UdrIdFactory provider = UdrIdFactoryProvider.create();

	@Override
	public Row mapColumns(Row m) {
		Row result = DataUtils.newBuilder();

		result.putColumn("OperationDate", DbFactory.newColumnSpec(0, DataType4.DATE));
		result.putColumn("TotalBrutto", DbFactory.newColumnSpec(1, DataType4.BIGDECIMAL));
		result.putColumn("OperatorId", DbFactory.newColumnSpec(2, DataType4.IDENTIFIER));
		result.putColumn("OperatorName", DbFactory.newColumnSpec(3, DataType4.STRING));

		return result;
	}

	@Override
	public Object[] transform(Row m, Object[] src) {
		Object[] result = new Object[4];

		result[0] = src[m.getColumn("OperationDate").getIndex()];
		result[1] = src[m.getColumn("TotalBrutto").getIndex()];
		result[2] = provider.intId(DataUtils.toInt(src[m.getColumn("OperatorId").getIndex()]));
		// Both parts are trimmed and joined by one space, so "A " and " B" give "A B"; both must
		// be non-null Strings.
		result[3] = ((String) src[m.getColumn("FamilyName").getIndex()]).trim() + " "
				+ ((String) src[m.getColumn("FirstName").getIndex()]).trim();
		return result;
	}
}
