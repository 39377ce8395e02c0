/*
 * Maps a sale item row into five output columns, declared by mapColumns and filled in the same
 * order by transform: the product id wrapped by the resolver, the quantity as BigDecimal, the
 * IsStorno and IsReturn flags as Boolean, and ProductType as Integer. The layout is that of
 * PurchaseItemMapper without the purchase price column.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class SaleItemMapper implements RowTransformer{
	
	private UdrIdFactory resolver ;
	SaleItemMapper(UdrIdFactory resolver){
		this.resolver = resolver;
	}
	
	@Override
	public Row mapColumns(Row originalRow) {
		Row builder = DataUtils.newBuilder();
		
		builder.putColumn("ProductId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		builder.putColumn("Quantity", DbFactory.newColumnSpec(1, DataType4.BIGDECIMAL));
		builder.putColumn("IsStorno", DbFactory.newColumnSpec(2, DataType4.BOOLEAN));
		builder.putColumn("IsReturn", DbFactory.newColumnSpec(3, DataType4.BOOLEAN));
		builder.putColumn("ProductType", DbFactory.newColumnSpec(4, DataType4.INTEGER));
		
		return builder;
	}

	@Override
	public Object[] transform(Row originalRow, Object[] originalRecord) {
		Object[] newRecord = new Object[5];
		
		newRecord[0] = resolver.intId(
				DataUtils.toInt(originalRecord[originalRow.getColumn("ProductId").getIndex()]))
				;
		// Quantity has no null check, so a null value throws on toString.
		newRecord[1] = TNumbersFactory
				.createNumber(originalRecord[originalRow.getColumn("Quantity").getIndex()]
				.toString()).asBigDecimal();
		
		// Null or 0 gives false, and any other integer gives true. A non-null value must be an
		// Integer.
		if(originalRecord[originalRow.getColumn("IsStorno").getIndex()]!=null)
			newRecord[2] = (Integer)originalRecord[originalRow.getColumn("IsStorno").getIndex()]==0?new Boolean(false):new Boolean(true);
		else
			newRecord[2] = new Boolean(false);
		
		if(originalRecord[originalRow.getColumn("IsReturn").getIndex()]!=null)
			newRecord[3] = (Integer)originalRecord[originalRow.getColumn("IsReturn").getIndex()]==0?new Boolean(false):new Boolean(true);
		else
			newRecord[3] = new Boolean(false);

		// A null ProductType passes through the cast and stays null.
		newRecord[4] = (Integer)originalRecord[originalRow.getColumn("ProductType").getIndex()];
		return newRecord;
	}

}
