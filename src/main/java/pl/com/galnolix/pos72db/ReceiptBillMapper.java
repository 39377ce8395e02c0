/*
 * Converts rows of the receiptbill query into eight bill fields, looked up by column name and
 * written to fixed positions. billid becomes BillSystemNumber as an int, amounts and texts pass
 * through as read, and Type becomes an Integer or stays null.
 */
package pl.com.galnolix.pos72db;

import static pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber;

import unnamed.DbFactory;
import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;

class ReceiptBillMapper implements RowTransformer
{
	@Override
	public Row mapColumns(Row row)
	{
		Row columns = DataUtils.newBuilder();
		columns.putColumn("BillSystemNumber", DbFactory.newColumnSpec(0, DataType4.INTEGER));
		columns.putColumn("Value", DbFactory.newColumnSpec(1, DataType4.BIGDECIMAL));
		columns.putColumn("Interest", DbFactory.newColumnSpec(2, DataType4.BIGDECIMAL));
		columns.putColumn("Fee", DbFactory.newColumnSpec(3, DataType4.BIGDECIMAL));
		columns.putColumn("Reason", DbFactory.newColumnSpec(4, DataType4.STRING));
		columns.putColumn("Issuer", DbFactory.newColumnSpec(5, DataType4.STRING));
		columns.putColumn("Barcode", DbFactory.newColumnSpec(6, DataType4.STRING));
		columns.putColumn("Type", DbFactory.newColumnSpec(7, DataType4.INTEGER));
		return columns;
	}

	@Override
	public Object[] transform(Row row, Object[] values) 
	{
		// Positions follow mapColumns, not the SELECT list: Reason goes to 4 and Issuer to 5
		// although the query selects issuer first, which works because inputs are found by name.
		Object[] mapped = new Object[8];
		// billid is read through its string form, so any numeric column type works, but the column
		// must not be null.
		mapped[0] = createNumber(values[row.getColumn("billid").getIndex()].toString()).asInt();
		// Amounts and text fields are copied unchanged and keep whatever scale the database
		// returned.
		mapped[1] = values[row.getColumn("Value").getIndex()];
		mapped[2] = values[row.getColumn("Interest").getIndex()];
		mapped[3] = values[row.getColumn("Fee").getIndex()];
		mapped[4] = values[row.getColumn("Reason").getIndex()];
		mapped[5] = values[row.getColumn("Issuer").getIndex()];
		mapped[6] = values[row.getColumn("Barcode").getIndex()];
		// Type is optional: a null column stays null instead of failing the conversion.
		Integer type = null;
		if (values[row.getColumn("Type").getIndex()] != null)
		{
			type = createNumber(values[row.getColumn("Type").getIndex()].toString()).asInt();
		}
		mapped[7] = type;
		return mapped;
	}
}
