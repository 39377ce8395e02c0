/*
 * Merges adjacent stock rows of one product, as read by printSummary, into one output row of
 * identifier, product name, group name, total stock and stock value. startsNewGroup marks where a
 * product's rows end by comparing towId. collectGroup then takes the names and prices from the
 * group's first row and sums stan over all of its rows. The value is the net unit price, derived
 * from the gross price cenadet and the rate stawka, multiplied by the total quantity.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.VatRateFactory;

class StockRowMapper implements GroupingTransformer {
	UdrIdFactory formatter;
	
	StockRowMapper() {
		formatter = UdrIdFactoryProvider.create();
	}

	@Override
	public Row mapColumns(Row row) {
		Row rowOut = DataUtils.newBuilder();
		//		 select: "[asort.nazwa],[towar.towId],[towar.nazwa as nazwatow],[towar.stawka],[towar.cenadet],[istw.stanmag as stan]
		rowOut.addColumn("ProductId",        0, DataType4.IDENTIFIER);
		rowOut.addColumn("ProductName",      1, DataType4.STRING);
		rowOut.addColumn("ProductGroupName", 2, DataType4.STRING);
		rowOut.addColumn("QuantitySold",     3, DataType4.BIGDECIMAL);
		rowOut.addColumn("ValueSold",        4, DataType4.BIGDECIMAL);
		

		return rowOut;
	}

	@Override
	public Object[] collectGroup(Row row, ArrayList arr) {
		final Object[] out = new Object[5]; 
		
		//[asort.nazwa],[towar.towId],[towar.nazwa as nazwatow],[towar.stawka],[towar.cenadet],[istw.stanmag as stan]
		
		out[0] = formatter.intId(DataUtils.toInt(((Object[])arr.get(0))[row.getColumn("towId").getIndex()]));
		out[1] = (String) ((Object[])arr.get(0))[row.getColumn("Nazwatow").getIndex()];
		out[2] = (String) ((Object[])arr.get(0))[row.getColumn("Nazwa").getIndex()];
		
		//Obliczanie netto i stawkę podatku VAT z ceny brutto
		INumber grossValue = TNumbersFactory.createNumber(((Object[])arr.get(0))[row.getColumn("cenadet").getIndex()].toString());

		//**Pobrieranie stawki vat
		INumber vatRate = TNumbersFactory.createNumber(((Object[])arr.get(0))[row.getColumn("stawka").getIndex()].toString());
		boolean invertTaxAmount = false;
		// stawka is divided by 100 to two decimal places before it is used as the rate, so 2300
		// becomes 23.00.
		vatRate = vatRate.divideStd(TNumbersFactory.HUNDRED, 2);

		// A negative rate is replaced by zero, and the flag passed to createRate is set instead.
		if (vatRate.compareTo(TNumbersFactory.ZERO) < 0) {
			invertTaxAmount = true;
			vatRate = TNumbersFactory.ZERO;
		}
		// Net unit price computed from the gross cenadet and rounded to two decimals.
		INumber netValue = VatRateFactory.createRate(DataUtils.newIdentifier(), vatRate, invertTaxAmount).toNet(grossValue).round(2);
    	
	    // Adds up stan over every row of the group, so two istw rows holding 4 and 6 give 10.
	    BigDecimal quntityInStock = new BigDecimal(0);
	    for(int i=0; i<arr.size(); i++) {
	    	quntityInStock = quntityInStock.add(new BigDecimal(((Object[])arr.get(i))[row.getColumn("Stan").getIndex()].toString()));
	    }
	    
	    
		out[3] = quntityInStock;//Quantity
		// Total quantity times the rounded net price, rounded again to two decimals, so 10 units
		// at a net 8.13 give 81.30.
		out[4] = TNumbersFactory.createNumber(quntityInStock).multiply(netValue).round(2).asBigDecimal();
		
		return out;
	}

	// returns true when the product id differs, i.e. a new group starts
	@Override
	public boolean startsNewGroup(Row row, Object[] arr1, Object[] arr2) {
		ColumnInfo3 column = row.getColumn("towId");
		int index = column.getIndex();
		// True means the ids differ and a new group begins.
		if (DataUtils.toInt(arr1[index]) != DataUtils.toInt(arr2[index]))
			return true;
		return false;
	}

}
