/*
 * Packs a group of source rows into a single TABLE column named Lots, one FieldStruct per row.
 * startsNewGroup marks a boundary whenever ProductId differs from the previous row's, so rows have
 * to arrive ordered by product for each product to form one group. collectGroup then fills each
 * struct with available quantity, lot number and product identifier. It adds sell price, expiry
 * and production dates and production number only when they are present.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class LotListMapper implements GroupingTransformer {

	UdrIdFactory provider = null;

	LotListMapper(UdrIdFactory provider) {
		this.provider = provider;
	}

	@Override
	public Row mapColumns(Row spec) {
		Row userSpec = DataUtils.newBuilder();
		userSpec.putColumn("Lots", DbFactory.newColumnSpec(0, DataType4.TABLE));

		return userSpec;
	}

	@Override
	public Object[] collectGroup(Row spec, ArrayList rows) throws DataException {

		Object[] userBuffer = new Object[1];

		StructValue struct = new StructValue(DataType4.STRUCT);
		for (int i = 0; i < rows.size(); ++i) {
			FieldStruct row = new FieldStruct();
			INumber value = TNumbersFactory.ZERO;
			// A null RemainingQuantity leaves zero, so AvailableQuantity is set for every row.
			if (((Object[]) rows.get(i))[spec.getColumn("RemainingQuantity").getIndex()] != null) {
				value = TNumbersFactory.createNumber(((Object[]) rows.get(i))[spec.getColumn("RemainingQuantity").getIndex()].toString());
			}
			row.setBigDecimal("AvailableQuantity", value.asBigDecimal());

			value = TNumbersFactory.ZERO;
			if ((spec.getColumn("SellPrice") != null) && (((Object[]) rows.get(i))[spec.getColumn("SellPrice").getIndex()]) != null) {
				// SellPrice is cast, not parsed, so the source has to hold a BigDecimal.
				row.setBigDecimal("SellPrice", (java.math.BigDecimal)(((Object[]) rows.get(i))[spec.getColumn("SellPrice").getIndex()]));
			}
			if ((spec.getColumn("ExpireDate") != null) && (((Object[]) rows.get(i))[spec.getColumn("ExpireDate").getIndex()] != null)) {
				row.setDate("ExpireDate", (java.sql.Date)(((Object[]) rows.get(i))[spec.getColumn("ExpireDate").getIndex()]));
			}
			if ((spec.getColumn("ProductionDate") != null) && (((Object[]) rows.get(i))[spec.getColumn("ProductionDate").getIndex()]) != null) {
				row.setDate("ProductionDate", (java.sql.Date)(((Object[]) rows.get(i))[spec.getColumn("ProductionDate").getIndex()]));
			}

			// LotNr and ProductId are read with no null check.
			row.setString("LotNr", ((Object[]) rows.get(i))[spec.getColumn("LotNr").getIndex()].toString());
			int productId = DataUtils.toInt(((Object[]) rows.get(i))[spec.getColumn("ProductId").getIndex()]);
			row.setIdentifier("ProductId", provider.intId(productId));

			if ((spec.getColumn("ProductionNr") != null) && (((Object[]) rows.get(i))[spec.getColumn("ProductionNr").getIndex()] != null)) {
				row.setString("ProductionNr", ((Object[]) rows.get(i))[spec.getColumn("ProductionNr").getIndex()].toString());
			}
			struct.add(row);
		}
		userBuffer[0] = struct;

		return userBuffer;
	}

	@Override
	public boolean startsNewGroup(Row spec, Object[] prev, Object[] row) {
		ColumnInfo3 colInfo = spec.getColumn("ProductId");
		// Both values go through DataUtils.toInt, so the boundary test compares integers, not
		// objects.
		if ((DataUtils.toInt(prev[colInfo.getIndex()])) != (DataUtils.toInt(row[colInfo.getIndex()]))) {
			return true;
		} else {
			return false;
		}
	}
}
