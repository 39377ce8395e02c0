/*
 * Groups lot rows by product and packs each group into one nested table value. startsNewGroup
 * marks a group boundary when the ProductId changes from the previous row. collectGroup turns each
 * row of a group into one lot struct and returns them as the single "Lots" column that mapColumns
 * declares. The shared idFactory wraps the integer LotId and ProductId values into identifiers.
 */
package pl.com.galnolix.pos72db;

import java.sql.Date;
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

class LotRowMapper implements GroupingTransformer {
	
	/**
	 * Turns integer ids read from the rows into identifier values. collectGroup calls it twice per
	 * row, so it must be set before any group is collected.
	 */
	UdrIdFactory idFactory = null;

	LotRowMapper(UdrIdFactory idFactory) {
		super();
		this.idFactory = idFactory;
	}

	/**
	 * The output header has exactly one column, at index 0, of TABLE type. This matches the
	 * one-element array that collectGroup returns.
	 */
	@Override
	public Row mapColumns(Row cursorTableDef) {
		Row newHeader = DataUtils.newBuilder();
		
		newHeader.putColumn("Lots", DbFactory.newColumnSpec(0, DataType4.TABLE));
		
		return newHeader;
	}

	@Override
	public boolean startsNewGroup(Row cursorTableDef, Object[] newRow,
			Object[] oldRow) {

		ColumnInfo3 cInfo = null;
		
		// Returns true only when the integer ProductId differs. For example, old 5 and new 7 gives
		// true, while old 5 and new 5 keeps the row in the current group.
		cInfo = cursorTableDef.getColumn("ProductId");
		
		if (DataUtils.toInt(newRow[cInfo.getIndex()]) !=
				DataUtils.toInt(oldRow[cInfo.getIndex()]))
			return true;
		
		return false;
	}
	
	/**
	 * Builds one FieldStruct per row, in list order, and adds each to a single STRUCT list, which
	 * becomes element 0 of the result. Date, LotId, RemainingQuantity, DocNr, LotNr, ProductId,
	 * PurchasePrice and Quantity are read without checking the header, so the cursor must provide
	 * them. The other columns are optional and are skipped when the header lacks them or the row
	 * value is null.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public Object[] collectGroup(Row cursorTableDef, ArrayList dataRows) throws DataException {
		
		StructValue lots = null;
		Object[] ret = new Object[1];
		
		lots = new StructValue(DataType4.STRUCT);
		
		for (int i=0;i < dataRows.size();i++){
			FieldStruct lot = new FieldStruct();
			
			// The cast means the Date value must be a java.sql.Date or null; it is stored under
			// the name LotDate.
			lot.setDate("LotDate", (Date)(((Object[])dataRows.get(i))[cursorTableDef.getColumn("Date").getIndex()]));
			lot.setIdentifier("LotId", idFactory.intId(
					DataUtils.toInt(((Object[])dataRows.get(i))[cursorTableDef.getColumn("LotId").getIndex()]))
			);
			{
				// A null remaining quantity becomes zero. Otherwise the value passes through its
				// string form into a number, e.g. 12.50 becomes "12.50" and then a BigDecimal,
				// stored as AvailableQuantity.
				INumber remainingQuantity = TNumbersFactory.ZERO;
				
				if (((Object[])dataRows.get(i))[cursorTableDef.getColumn("RemainingQuantity").getIndex()] != null){
					remainingQuantity = TNumbersFactory.createNumber(((Object[])dataRows.get(i))[cursorTableDef.getColumn("RemainingQuantity").getIndex()].toString());
				}
				
				lot.setBigDecimal("AvailableQuantity", remainingQuantity.asBigDecimal());
			}
			{
				INumber sellPriceNumber = TNumbersFactory.ZERO;
				String columnName = "SellPrice";
				
				// SellPrice is cast directly, so a non-null value must already be a
				// java.math.BigDecimal. An absent or null price leaves the field unset rather than
				// zero.
				if (cursorTableDef.getColumn(columnName) != null){			
					if (((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()] != null){
						lot.setBigDecimal(columnName, (java.math.BigDecimal)((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()]);
					}
				}
			}
			{
				String columnName = "ExpireDate";
				
				if (cursorTableDef.getColumn(columnName) != null){			
					if (((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()] != null){
						lot.setDate(columnName, (Date)((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()]);
					}
				}				
			}
			{
				String columnName = "ProductionDate";
				
				if (cursorTableDef.getColumn(columnName) != null){			
					if (((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()] != null){
						lot.setDate(columnName, (Date)((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()]);
					}
				}				
			}
			// DocNr and LotNr are always set, with null replaced by an empty string. The optional
			// string columns below, by contrast, stay unset when null.
			if (((Object[])dataRows.get(i))[cursorTableDef.getColumn("DocNr").getIndex()] != null){
				lot.setString("DocNr", ((Object[])dataRows.get(i))[cursorTableDef.getColumn("DocNr").getIndex()].toString());
			}else{
				lot.setString("DocNr", "");
			}
			if (((Object[])dataRows.get(i))[cursorTableDef.getColumn("LotNr").getIndex()] != null){
				lot.setString("LotNr", ((Object[])dataRows.get(i))[cursorTableDef.getColumn("LotNr").getIndex()].toString());
			}else{
				lot.setString("LotNr", "");
			}
			lot.setIdentifier("ProductId", idFactory.intId(
					DataUtils.toInt(((Object[])dataRows.get(i))[cursorTableDef.getColumn("ProductId").getIndex()]))
			);
			{
				String columnName = "ProductionNr";
				
				if (cursorTableDef.getColumn(columnName) != null){			
					if (((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()] != null){
						lot.setString(columnName, ((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()].toString());
					}
				}				
			}
			{
				// A null purchase price becomes zero, the same as the remaining quantity.
				INumber purchasePriceNumber = TNumbersFactory.ZERO;
				
				if (((Object[])dataRows.get(i))[cursorTableDef.getColumn("PurchasePrice").getIndex()] != null){
					purchasePriceNumber = TNumbersFactory.createNumber(((Object[])dataRows.get(i))[cursorTableDef.getColumn("PurchasePrice").getIndex()].toString());
				}
				lot.setBigDecimal("PurchasePrice", purchasePriceNumber.asBigDecimal());	
			}
			{
				INumber quantityNumber = TNumbersFactory.ZERO;
				
				// Unlike the other amounts, a null Quantity leaves OriginalQuantity unset instead
				// of setting it to zero.
				if (((Object[])dataRows.get(i))[cursorTableDef.getColumn("Quantity").getIndex()] != null){
					quantityNumber = TNumbersFactory.createNumber(((Object[])dataRows.get(i))[cursorTableDef.getColumn("Quantity").getIndex()].toString());
					lot.setBigDecimal("OriginalQuantity", quantityNumber.asBigDecimal());
				}				
			}
			{
				// Description1 to Description4 all follow the optional pattern: each is copied as
				// a string only when the column exists and its value is non-null.
				String columnName = "Description1";
				
				if (cursorTableDef.getColumn(columnName) != null){			
					if (((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()] != null){
						lot.setString(columnName, ((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()].toString());
					}
				}				
			}
			{
				String columnName = "Description2";
				
				if (cursorTableDef.getColumn(columnName) != null){			
					if (((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()] != null){
						lot.setString(columnName, ((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()].toString());
					}
				}				
			}
			{
				String columnName = "Description3";
				
				if (cursorTableDef.getColumn(columnName) != null){			
					if (((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()] != null){
						lot.setString(columnName, ((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()].toString());
					}
				}				
			}
			{
				String columnName = "Description4";
				
				if (cursorTableDef.getColumn(columnName) != null){			
					if (((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()] != null){
						lot.setString(columnName, ((Object[])dataRows.get(i))[cursorTableDef.getColumn(columnName).getIndex()].toString());
					}
				}				
			}
			lots.add(lot);
		}
		ret[0] = lots;
		
		return ret;
	}

}
