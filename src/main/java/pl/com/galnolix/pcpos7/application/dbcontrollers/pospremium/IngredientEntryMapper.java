/*
 * Row transformer that turns a source row into six typed output values: packet and ingredient ids
 * wrapped as identifiers through the UdrIdFactory given at construction, an integer type, an
 * optional name, and quantity and value as BigDecimal. mapColumns declares the output layout and
 * transform fills an array in the same index order, so the two must change together.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class IngredientEntryMapper implements RowTransformer
{

	private UdrIdFactory idResolver = null;

	IngredientEntryMapper(UdrIdFactory idResolver)
	{
		this.idResolver = idResolver;
	}

	// ---PacketId, IngredientId, Type, Name, Quantity, Value
	@Override
	public Row mapColumns(Row model)
	{

		// The layout ignores the incoming model; indexes 0 to 5 here must match the slots of
		// resValues in transform.
		Row result = DataUtils.newBuilder();
		result.putColumn("packetid",
				new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		result.putColumn("IngredientId",
				new ColumnDescriptor4(1, DataType4.IDENTIFIER));

		result.putColumn("Type",
				new ColumnDescriptor4(2, DataType4.INTEGER));
		result.putColumn("Name",
				new ColumnDescriptor4(3, DataType4.STRING));

		result.putColumn("Quantity",
				new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
		result.putColumn("Value",
				new ColumnDescriptor4(5, DataType4.BIGDECIMAL));
		return result;
	}

	@Override
	public Object[] transform(Row model, Object[] values)
	{

		Object[] resValues = new Object[6];
		resValues[0] = idResolver.intId(DataUtils.toInt(values[model.getColumn("PacketId").getIndex()]));
		resValues[1] = idResolver.intId(DataUtils.toInt(values[model.getColumn("IngredientId").getIndex()]));
		// A direct cast, so the Type value must already be an Integer or null.
		resValues[2] = (Integer) values[model.getColumn("Type").getIndex()];
		resValues[3] = (values[model.getColumn("Name").getIndex()]!=null)? values[model.getColumn("Name").getIndex()].toString():null;
		// Quantity and Value are parsed from their string form and must not be null, or toString
		// throws NullPointerException.
		resValues[4] = TNumbersFactory.createNumber(values[model.getColumn("Quantity").getIndex()].toString()).asBigDecimal();
		resValues[5] = TNumbersFactory.createNumber(values[model.getColumn("Value").getIndex()].toString()).asBigDecimal();


		return resValues;
	}
}
