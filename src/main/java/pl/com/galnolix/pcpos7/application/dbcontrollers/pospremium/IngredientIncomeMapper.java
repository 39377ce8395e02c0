/*
 * Row transformer producing seven output values from a source row: two identifiers built with the
 * UdrIdFactory, quantity and value as BigDecimal, and three names. mapColumns fixes the output
 * order and transform fills resValues in the same order.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class IngredientIncomeMapper implements RowTransformer
{

	private UdrIdFactory idResolver = null;

	IngredientIncomeMapper(UdrIdFactory idResolver)
	{
		this.idResolver = idResolver;
	}

	@Override
	public Row mapColumns(Row model)
	{

		Row result = DataUtils.newBuilder();

		result.putColumn("ProductIncomeId",
				new ColumnDescriptor4(0, DataType4.IDENTIFIER));

		result.putColumn("ProductOutcomeId",
				new ColumnDescriptor4(1, DataType4.IDENTIFIER));

		result.putColumn("Quantity",
				new ColumnDescriptor4(2, DataType4.BIGDECIMAL));

		result.putColumn("Value",
				new ColumnDescriptor4(3, DataType4.BIGDECIMAL));

		result.putColumn("Name",
				new ColumnDescriptor4(4, DataType4.STRING));

		result.putColumn("ProductIncomeName",
				new ColumnDescriptor4(5, DataType4.STRING));

		result.putColumn("ProductOutcomeName",
				new ColumnDescriptor4(6, DataType4.STRING));


		return result;
	}

	@Override
	public Object[] transform(Row model, Object[] values)
	{
		Object[] resValues = new Object[7];
		// The first two output slots, declared as ProductIncomeId and ProductOutcomeId, are filled
		// from the source PacketId and ingredientId columns.
		resValues[0] = idResolver.intId(DataUtils.toInt(values[model.getColumn("PacketId").getIndex()]));
		resValues[1] = idResolver.intId(DataUtils.toInt(values[model.getColumn("ingredientId").getIndex()]));
		// Quantity and Value go through their string form and must be non-null.
		resValues[2] = TNumbersFactory.createNumber(values[model.getColumn("Quantity").getIndex()].toString()).asBigDecimal();
		resValues[3] = TNumbersFactory.createNumber(values[model.getColumn("Value").getIndex()].toString()).asBigDecimal();
		// Each of these three names is converted without a null check, unlike
		// IngredientEntryMapper, so each column must be non-null or toString throws
		// NullPointerException.
		resValues[4] = values[model.getColumn("Name").getIndex()].toString();
		resValues[5] = values[model.getColumn("ProductIncomeName").getIndex()].toString();
		resValues[6] = values[model.getColumn("ProductOutcomeName").getIndex()].toString();

		return resValues;
	}
}
