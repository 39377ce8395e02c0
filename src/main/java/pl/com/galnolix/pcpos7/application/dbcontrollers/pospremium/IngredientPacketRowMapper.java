/*
 * Row transformer turning one source row into ten output values describing an ingredient line of a
 * packet. Besides separate identifiers for packet and ingredient, it derives a composite
 * identifier from packet id, ingredient id and type through the arrayId of the UdrIdFactory.
 * mapColumns defines the output order and transform fills resValues to match.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class IngredientPacketRowMapper implements RowTransformer
{

	/**
	 * Supplied by the caller and used for every identifier this mapper builds.
	 */
	private UdrIdFactory idResolver;

	IngredientPacketRowMapper(UdrIdFactory idResolver)
	{
		this.idResolver = idResolver;
	}

	@Override
	public Row mapColumns(Row model)
	{

		// The layout does not depend on the incoming model; indexes 0 to 9 here correspond to
		// resValues slots in transform.
		Row result = DataUtils.newBuilder();

		// ---PacketId, IngredientId, Type, Quantity, Value, LastUpdate, IngredientPacketId,Name

		result.putColumn("PacketId",
				new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		result.putColumn("IngredientId",
				new ColumnDescriptor4(1, DataType4.IDENTIFIER));
		result.putColumn("Type",
				new ColumnDescriptor4(2, DataType4.INTEGER));

		result.putColumn("Quantity",
				new ColumnDescriptor4(3, DataType4.BIGDECIMAL));

		result.putColumn("Value",
				new ColumnDescriptor4(4, DataType4.BIGDECIMAL));

		result.putColumn("LastUpdate",
				new ColumnDescriptor4(5, DataType4.DATE));

		result.putColumn("IngredientPacketId",
				new ColumnDescriptor4(6, DataType4.IDENTIFIER));

		result.putColumn("Name",
				new ColumnDescriptor4(7, DataType4.STRING));

		result.putColumn("IsAuto",
				new ColumnDescriptor4(8, DataType4.INTEGER));

		result.putColumn("Param1",
				new ColumnDescriptor4(9, DataType4.INTEGER));



		return result;
	}

	@Override
	public Object[] transform(Row model, Object[] values)
	{
		Object[] resValues = new Object[10];
		resValues[0] = idResolver.intId(DataUtils.toInt(values[model.getColumn("PacketId").getIndex()]));
		resValues[1] = idResolver.intId(DataUtils.toInt(values[model.getColumn("ingredientId").getIndex()]));
		// Type must already be an Integer; it is unboxed below for the composite id, so a null
		// Type fails there with NullPointerException.
		resValues[2] = (Integer) values[model.getColumn("Type").getIndex()];
		// Quantity and Value are parsed from their string form and must be non-null.
		resValues[3] = TNumbersFactory.createNumber(values[model.getColumn("Quantity").getIndex()].toString()).asBigDecimal();
		resValues[4] = TNumbersFactory.createNumber(values[model.getColumn("Value").getIndex()].toString()).asBigDecimal();
		// LastUpdate is cast, not converted, so the source value must be a java.util.Date or null.
		resValues[5] = (Date) values[model.getColumn("LastUpdate").getIndex()];

		// identyfikator skladany z PacketId, IngredientId i Type
		int[] tmpInt = new int[3];
		tmpInt[0] = DataUtils.toInt(values[model.getColumn("PacketId").getIndex()]);
		tmpInt[1] = DataUtils.toInt(values[model.getColumn("ingredientId").getIndex()]);
		tmpInt[2] = (Integer) resValues[2];
		// For PacketId 12, ingredientId 5 and Type 1 the array passed is [12, 5, 1]; rows with the
		// same three numbers pass equal arrays.
		resValues[6] = idResolver.arrayId(tmpInt);
		resValues[7] = values[model.getColumn("Name").getIndex()] != null ? values[model.getColumn("Name").getIndex()].toString() : null;
		// IsAuto and Param1 stay null when absent and otherwise must already be Integer values.
		resValues[8] = values[model.getColumn("IsAuto").getIndex()] != null ? (Integer) values[model.getColumn("IsAuto").getIndex()] : null;
		resValues[9] = values[model.getColumn("Param1").getIndex()] != null ? (Integer) values[model.getColumn("Param1").getIndex()] : null;

		return resValues;
	}
}
