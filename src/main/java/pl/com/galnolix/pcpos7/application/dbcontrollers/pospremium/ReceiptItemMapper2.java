/*
 * Row transformer for receipt item rows. mapColumns declares ProductId, Quantity, PosId and
 * ReceiptId at indexes 0 to 3, and transform fills a four-element array in the same order from the
 * source row, turning ProductId into an identifier value with PremiumSyncQueries.idConverter.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class ReceiptItemMapper2 implements RowTransformer {

	@Override
	public Row mapColumns(Row sourceColumns) {
		Row builtMapping = DataUtils.newBuilder();
		int i = 0;
		// Column order here must match the order of the assignments in transform.
		builtMapping.putColumn("ProductId", new ColumnDescriptor4(i++, DataType4.IDENTIFIER));
		builtMapping.putColumn("Quantity", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		builtMapping.putColumn("PosId", new ColumnDescriptor4(i++, DataType4.INTEGER));
		builtMapping.putColumn("ReceiptId", new ColumnDescriptor4(i++, DataType4.INTEGER));
		return builtMapping;
	}

	@Override
	public Object[] transform(Row rowSchema, Object[] dbFields) {
		Object[] val = new Object[4];
		int i = 0;

		val[i++] = PremiumSyncQueries.idConverter.intId(DataUtils.toInt(dbFields[rowSchema.getColumn("ProductId").getIndex()]));
		val[i++] = dbFields[rowSchema.getColumn("Quantity").getIndex()];
		// PosId and ReceiptId stay plain ints, unlike ProductId.
		val[i++] = DataUtils.toInt(dbFields[rowSchema.getColumn("PosId").getIndex()]);
		val[i++] = DataUtils.toInt(dbFields[rowSchema.getColumn("ReceiptId").getIndex()]);

		return val;
	}
}
