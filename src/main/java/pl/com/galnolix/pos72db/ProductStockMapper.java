/*
 * Converts a raw product-stock row into a fixed record. mapColumns declares the output column
 * names, positions and types, and transform fills an array whose slots match those positions. The
 * includeStore flag is fixed at construction and adds StoreId and LastUpdate at slots 5 and 6 in
 * both methods, so the two methods must stay in step. Missing numeric values become zero, and a
 * missing date becomes a date built from zero milliseconds.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

/**
 * Transformacja odczytanego wiersza bazy (stan produktu)
 *
 */

class ProductStockMapper implements RowTransformer{
	
	private UdrIdFactory resolver ;
	/**
	 * Chooses the 7-column layout instead of the 5-column one; both mapColumns and transform read
	 * this flag.
	 */
	private boolean includeStore;
	ProductStockMapper(UdrIdFactory resolver,boolean includeStore){
		this.resolver = resolver;
		this.includeStore = includeStore;
	}
	@Override
	public Row mapColumns(Row originalRow) {
		Row builder = DataUtils.newBuilder();
		builder.putColumn("ProductId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		builder.putColumn("Quantity", DbFactory.newColumnSpec(1, DataType4.BIGDECIMAL));
		builder.putColumn("Blocked", DbFactory.newColumnSpec(2, DataType4.BIGDECIMAL));
		builder.putColumn("Reserved", DbFactory.newColumnSpec(3, DataType4.BIGDECIMAL));
		builder.putColumn("Price", DbFactory.newColumnSpec(4, DataType4.BIGDECIMAL));

		if(includeStore){
			builder.putColumn("StoreId", DbFactory.newColumnSpec(5, DataType4.IDENTIFIER));
			builder.putColumn("LastUpdate", DbFactory.newColumnSpec(6, DataType4.DATE));
		}
		
		return builder;
	}

	@Override
	public Object[] transform(Row originalRow, Object[] originalRecord) {
		// The array size must match the column count declared in mapColumns: 7 with store data, 5
		// without.
		Object[] newRecord = includeStore?new Object[7]:new Object[5];
		
		// Each source value is found by its column name in originalRow, so the source column order
		// does not matter; the int key is wrapped by resolver.intId.
		newRecord[0] = resolver.intId(
				DataUtils.toInt(originalRecord[originalRow.getColumn("ProductId").getIndex()]));
		
		// Starts at zero and is replaced only when the source column is non-null. The value is
		// parsed from its text form, so an integer 12 becomes BigDecimal 12. Blocked, Reserved and
		// Price follow the same pattern.
		newRecord[1] = TNumbersFactory.ZERO.asBigDecimal();
		if(originalRecord[originalRow.getColumn("Quantity").getIndex()] != null)
			newRecord[1] = TNumbersFactory.createNumber(originalRecord[originalRow.getColumn("Quantity").getIndex()].toString()).asBigDecimal();
		
		newRecord[2] = TNumbersFactory.ZERO.asBigDecimal();
		if(originalRecord[originalRow.getColumn("Blocked").getIndex()] != null)
			newRecord[2] = TNumbersFactory.createNumber(originalRecord[originalRow.getColumn("Blocked").getIndex()].toString()).asBigDecimal();
		
		newRecord[3] = TNumbersFactory.ZERO.asBigDecimal();
		if(originalRecord[originalRow.getColumn("Reserved").getIndex()] != null)
			newRecord[3] = TNumbersFactory.createNumber(originalRecord[originalRow.getColumn("Reserved").getIndex()].toString()).asBigDecimal();
        newRecord[4] = TNumbersFactory.ZERO.asBigDecimal();
		
		if(originalRecord[originalRow.getColumn("Price").getIndex()] != null)
			newRecord[4] = TNumbersFactory.createNumber(originalRecord[originalRow.getColumn("Price").getIndex()].toString()).asBigDecimal();

		if(includeStore){
			newRecord[5] = resolver.intId(
					DataUtils.toInt(originalRecord[originalRow.getColumn("StoreId").getIndex()]));
			if(originalRecord[originalRow.getColumn("LastUpdate").getIndex()]!=null)
				newRecord[6] = (java.sql.Date)originalRecord[originalRow.getColumn("LastUpdate").getIndex()];
			else 
				newRecord[6] = DateFactory.fromMillis(0L).toJavaDate();
		}
		return newRecord;
	}

}
