package unnamed;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;

/**
 * Turns the flat receipt-and-line rows of the card query into one output row per receipt, with
 * columns Id, Date, Type and Items. startsNewGroup splits groups where the PParId of the stored
 * and current rows differ. collectGroup reads the receipt fields from the first row of the group
 * and builds one item from every row.
 */
class ParagonRowMapper implements GroupingTransformer {

	private UdrIdFactory idResolver = null;

	public ParagonRowMapper(UdrIdFactory idFactory)
	{
		this.idResolver = idFactory;
	}

	@Override
	public Row mapColumns(Row src_row)
	{
		Row target = DataUtils.newBuilder();
		// columns
		target.putColumn("Id", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		target.putColumn("Date", new ColumnDescriptor4(1, DataType4.DATE));
		target.putColumn("Type", new ColumnDescriptor4(2, DataType4.INTEGER));
		target.putColumn("Items", new ColumnDescriptor4(3, DataType4.TABLE));
		return target;
	}

	@Override
	public boolean startsNewGroup(Row src_row, Object[] stored, Object[] current)
	{
		ColumnInfo3 col = src_row.getColumn("PParId");
		int pOiD = DataUtils.toInt(stored[col.getIndex()]);
		int cOiD = DataUtils.toInt(current[col.getIndex()]);
		if (pOiD != cOiD)
			return true;
		return false;
	}

	@Override
	public Object[] collectGroup(Row src_row, ArrayList group_row_set) throws DataException
	{
		Object[] targetData = new Object[4];
		// Id comes from idResolver.intId applied to the PParId of the first row, which every row
		// in the group shares.
		targetData[0] = idResolver.intId(DataUtils.toInt(((Object[]) group_row_set
				.get(0))[src_row.getColumn("PParId").getIndex()]));
		targetData[1] = (Date) ((Object[]) group_row_set.get(0))[src_row
				.getColumn("PDataCzas").getIndex()];
		int docTyp = (Integer) ((Object[]) group_row_set.get(0))[src_row
				.getColumn("PTypPar").getIndex()];

		// Receipt types 10 and 11 are reported as 0 and 1; any other value passes through
		// unchanged.
		if (docTyp == 10)
			docTyp = 0;
		else if (docTyp == 11)
			docTyp = 1;

		targetData[2] = new Integer(docTyp);

		StructValue dataStruct = new StructValue(DataType4.STRUCT);

		// Each source row of the group becomes one Items entry with its product name and quantity,
		// in row order.
		for (int i = 0; i < group_row_set.size(); i++)
		{
			FieldStruct rowStruct = new FieldStruct();
			rowStruct.setString(
					"ProductName",
					(String) ((Object[]) group_row_set.get(i))[src_row.getColumn("PPNazwaTow").getIndex()]);

			rowStruct
					.setBigDecimal(
							"ProductQuantity",
							(BigDecimal) ((Object[]) group_row_set
									.get(i))[src_row.getColumn("PPIlosc")
									.getIndex()]);
			dataStruct.add(rowStruct);
		}
		targetData[3] = dataStruct;

		return targetData;
	}
}
