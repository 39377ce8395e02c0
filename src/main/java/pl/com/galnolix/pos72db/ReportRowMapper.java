/*
 * Converts rows of the report query into seven named report columns, renaming Name, Quantity,
 * TotalBrutto, DocNr and FamilyName to FuelName, FuelQuantity, FuelValue, DocNumber and
 * OperatorName. Inputs are found by their query names, so only mapColumns sets the output order.
 */
package pl.com.galnolix.pos72db;

import static pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber;

import unnamed.ColumnDescriptor4;
import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;

class ReportRowMapper implements RowTransformer
{
	@Override
	public Row mapColumns(Row row)
	{
		Row columns = DataUtils.newBuilder();
		columns.putColumn("ItemIndex", new ColumnDescriptor4(0, DataType4.STRING));
		columns.putColumn("FuelName", new ColumnDescriptor4(1, DataType4.STRING));
		columns.putColumn("FuelQuantity", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));
		columns.putColumn("FuelValue", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
		columns.putColumn("DocNumber", new ColumnDescriptor4(4, DataType4.STRING));
		columns.putColumn("OperatorName", new ColumnDescriptor4(5, DataType4.STRING));
		columns.putColumn("OperationDate", new ColumnDescriptor4(6, DataType4.DATE));
		return columns;
	}

	@Override
	public Object[] transform(Row row, Object[] values)
	{
		Object[] mapped = new Object[7];
		// Every text column is read through toString, so each one, including those from the LEFT
		// JOINs, must be non-null for the row to map.
		mapped[0] = values[row.getColumn("ItemIndex").getIndex()].toString();
		mapped[1] = values[row.getColumn("Name").getIndex()].toString();
		// Quantity and gross total are parsed from their string form and turned into BigDecimal,
		// whatever numeric type the database returned.
		mapped[2] = createNumber(values[row.getColumn("Quantity").getIndex()].toString()).asBigDecimal();
		mapped[3] = createNumber(values[row.getColumn("TotalBrutto").getIndex()].toString()).asBigDecimal();
		mapped[4] = values[row.getColumn("DocNr").getIndex()].toString();
		mapped[5] = values[row.getColumn("FamilyName").getIndex()].toString();
		// The date is passed on as read, with no conversion.
		mapped[6] = values[row.getColumn("OperationDate").getIndex()];
		return mapped;
	}
}
