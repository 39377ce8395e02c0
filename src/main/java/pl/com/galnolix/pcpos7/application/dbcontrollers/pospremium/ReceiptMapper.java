/*
 * Maps receipt rows to eight output columns and, through AbstractKeyedDataSet, attaches child rows
 * by key. selectReceiptsSince sets the keys to PosId and ReceiptId and registers the item iterator
 * under Items. The output ReceiptId is a pair id built from the source PosId and ReceiptId, so no
 * separate PosId column is carried over.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;

import unnamed.AbstractKeyedDataSet;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.DataException;

class ReceiptMapper extends AbstractKeyedDataSet {

	@Override
	public Row mapColumns(Row sourceColumns) {
		Row builtMapping = DataUtils.newBuilder();
		int i = 0;
		// Indexes 0 to 7 set the order that transform must follow.
		builtMapping.putColumn("ReceiptId", new ColumnDescriptor4(i++, DataType4.IDENTIFIER));
		builtMapping.putColumn("CustomerId", new ColumnDescriptor4(i++, DataType4.IDENTIFIER));
		builtMapping.putColumn("DepositSold", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		builtMapping.putColumn("DepositReturned", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		builtMapping.putColumn("TotalBill", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		builtMapping.putColumn("TotalToPay", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		builtMapping.putColumn("Type", new ColumnDescriptor4(i++, DataType4.INTEGER));
		builtMapping.putColumn("Items", new ColumnDescriptor4(i++, DataType4.TABLE));
		return builtMapping;
	}

	@Override
	public Object[] transform(Row rowSchema, Object[] dbFields) throws DataException {
		Object o = dbFields[rowSchema.getColumn("CustomerId").getIndex()];
		Object val[] = new Object[8];
		int i = 0;

		// The receipt number and POS number are combined into one identifier, e.g. PosId 2 and
		// ReceiptId 150 go into pairId(2, 150).
		val[i++] = PremiumSyncQueries.idConverter.pairId(DataUtils.toInt(dbFields[rowSchema.getColumn("PosId").getIndex()]),
				DataUtils.toInt(dbFields[rowSchema.getColumn("ReceiptId").getIndex()]));
		// A receipt without a customer keeps null instead of being converted.
		val[i++] = o != null ? PremiumSyncQueries.idConverter.intId(DataUtils.toInt(o)) : null;
		val[i++] = dbFields[rowSchema.getColumn("DepositSold").getIndex()];
		val[i++] = dbFields[rowSchema.getColumn("DepositReturned").getIndex()];
		val[i++] = dbFields[rowSchema.getColumn("TotalBill").getIndex()];
		val[i++] = dbFields[rowSchema.getColumn("TotalToPay").getIndex()];
		val[i++] = dbFields[rowSchema.getColumn("Type").getIndex()];
		// Items comes from findMatching, which picks the child rows whose keys match this receipt
		// row.
		val[i++] = findMatching(rowSchema, dbFields).get("Items");

		return val;
	}
}
