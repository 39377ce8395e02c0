/*
 * Builds an eight-column receipt operator record. The operator id comes from OperatorId when that
 * read succeeds and from ReceiptOperatorId otherwise, and slot 7 records which source was used.
 * The display name is optional, while the main operator's name parts are required.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

class ReceiptOperatorMapper implements RowTransformer {

	UdrIdFactory provider = UdrIdFactoryProvider.create();

	@Override
	public Row mapColumns(Row m) { 

		Row result = DataUtils.newBuilder();

		result.putColumn("OperationDate", DbFactory.newColumnSpec(0, DataType4.DATE));
		result.putColumn("TotalBrutto", DbFactory.newColumnSpec(1, DataType4.BIGDECIMAL));
		result.putColumn("OperatorId", DbFactory.newColumnSpec(2, DataType4.IDENTIFIER));
		result.putColumn("OperatorName", DbFactory.newColumnSpec(3, DataType4.STRING));
		result.putColumn("ReceiptOperatorId", DbFactory.newColumnSpec(4, DataType4.INTEGER));
		result.putColumn("OperatorMainFamilyName", DbFactory.newColumnSpec(5, DataType4.STRING));
		result.putColumn("OperatorMainFirstName", DbFactory.newColumnSpec(6, DataType4.STRING));
		result.putColumn("IsAdditionalOperator", DbFactory.newColumnSpec(7, DataType4.BOOLEAN));
		return result;
	}

	@Override
	public Object[] transform(Row m, Object[] src) {

		Object[] result = new Object[8];

		result[0] = src[m.getColumn("OperationDate").getIndex()];
		result[1] = src[m.getColumn("TotalBrutto").getIndex()];

		// Any exception while reading or converting OperatorId, not only a missing value, switches
		// to ReceiptOperatorId and sets IsAdditionalOperator to false.
		try {

			result[2] = provider.intId(DataUtils.toInt(src[m.getColumn("OperatorId").getIndex()]));
			result[7] = true;
		} catch (Exception e) {
			result[2] = provider.intId(DataUtils.toInt(src[m.getColumn("ReceiptOperatorId").getIndex()]));
			result[7] = false;
		}
		try {

			// Any failure here, such as a null name part, leaves OperatorName null instead of
			// failing the whole row.
			result[3] = ((String) src[m.getColumn("FamilyName").getIndex()]).trim() + " " + ((String) src[m.getColumn("FirstName").getIndex()]).trim();
		} catch (Exception e) {
			result[3] = null;
		}

		result[4] = provider.intId(DataUtils.toInt(src[m.getColumn("ReceiptOperatorId").getIndex()]));

		// These have no fallback, so a null main name part throws NullPointerException from trim.
		result[5] = ((String) src[m.getColumn("OperatorMainFamilyName").getIndex()]).trim();
		result[6] = ((String) src[m.getColumn("OperatorMainFirstName").getIndex()]).trim();

		return result;
	}
}
