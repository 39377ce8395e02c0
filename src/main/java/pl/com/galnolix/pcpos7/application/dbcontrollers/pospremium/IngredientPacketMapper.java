/*
 * Grouping transformer that collapses consecutive rows with the same packetid into one row of a
 * packet identifier and a table of its ingredients. Identifiers come from the session provider
 * returned by PosPremiumDb.getSessionProvider rather than from a factory passed in.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.ColumnInfo3;
import unnamed.StructValue;
import unnamed.DataException;

class IngredientPacketMapper implements GroupingTransformer
{

	@Override
	public Row mapColumns(Row model)
	{

		Row result = DataUtils.newBuilder();

		result.putColumn("PacketId",
				new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		result.putColumn("IngredientItems",
				new ColumnDescriptor4(1, DataType4.TABLE));
		return result;
	}

	@Override
	public Object[] collectGroup(Row model, ArrayList group) throws DataException
	{
		// Slot 0 holds the packet identifier and slot 1 the ingredient table, matching mapColumns.
		Object[] resValues = new Object[2];
		StructValue value = new StructValue(DataType4.STRUCT);
		for (int index = 0; index < group.size(); index++) {
			FieldStruct detail = new FieldStruct();
			INumber quantity = TNumbersFactory.createNumber(((Object[]) group.get(index))[model.getColumn("quantity").getIndex()].toString());
			int ingredientId = DataUtils.toInt(((Object[]) group.get(index))[model.getColumn("ingredientid").getIndex()]);
			detail.setBigDecimal("quantity", quantity.asBigDecimal());
			// Each ingredient id is wrapped as an identifier, while IngredientItemsMapper stores
			// the raw integer.
			detail.setIdentifier("ingredientid", PosPremiumDb.getSessionProvider().intId(ingredientId));
			value.add(detail);
		}
		// The packet id comes from the first row, which needs a non-empty group; every row in it
		// has the same id because startsNewGroup splits on any change.
		resValues[0] = PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(((Object[]) group.get(0))[model.getColumn("PacketId").getIndex()]));
		resValues[1] = value;
		return resValues;
	}

	/**
	 * Returns true when the packet ids differ. The caller relies on this meaning.
	 */
	@Override
	public boolean startsNewGroup(Row model, Object[] values1, Object[] values2)
	{
		ColumnInfo3 columnInfo = model.getColumn("packetid");
		// For ids 7 then 7 the rows stay in one group; 7 then 8 starts a new one. Only adjacent
		// rows are compared, so input must be ordered by packet id.
		if (DataUtils.toInt(values1[columnInfo.getIndex()]) != DataUtils.toInt(values2[columnInfo.getIndex()])) {
			return true;
		} else {
			return false;
		}
	}
}
