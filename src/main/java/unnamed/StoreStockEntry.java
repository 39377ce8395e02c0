/*
 * Holds one store's stock row for a product, read from a server record; ProductStockInfo builds
 * one entry per StockInfo item and exposes the name and stock of each.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa przechowująca informacje o stanie podanego towaru
 * w podanym sklepie
 * 
 */
class StoreStockEntry {

	private String b = "";
	private String c = "";
	private String d = "";
	private String e = "";
	private INumber f = TNumbersFactory.ZERO;
	final ProductStockInfo owner;

	public StoreStockEntry( final ProductStockInfo owner0, FieldAccessor data) throws DataException {
		this.owner = owner0;
		b = "";
		c = "";
		d = "";
		e = "";
		f = TNumbersFactory.ZERO;
		
		// A failing read throws DataException out of the constructor, so no partly filled entry
		// reaches the caller's list.
		d = data.getString("StoreId");
		b = data.getString("StoreName");
		c = data.getString("StoreAddress");
		e = data.getString("StorePhone");
		f = TNumbersFactory.createNumber( data.getBigDecimal("ProductStock") );
	}

	String getStoreName() {
		return b;
	}
	
	INumber getProductStock() {
		return f;
	}

}
