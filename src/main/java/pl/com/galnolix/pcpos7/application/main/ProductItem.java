package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ApplicationState;
import unnamed.FieldAccessor;
import unnamed.TransactionItem2;
import unnamed.UnitName;
import unnamed.UnitNameFactory;
import unnamed.VatRate5;
import unnamed.VatRateFactory;
import unnamed.DataException;
import unnamed.MessageException;
import unnamed.ShiftException;

/**
 * Reads a product from one record: name, VAT rate, unit and a gross price. The item always starts
 * as not cancelled.
 */
class ProductItem implements TransactionItem2 {
	private String name="";
	private VatRate5 vatRate=null;
	private UnitName unitName=null;
	private INumber price = TNumbersFactory.ZERO;
	private boolean inactive=false;
	
	 ProductItem(FieldAccessor q, ApplicationState database) throws DataException, MessageException, ShiftException{
		 // The name is copied into a new string, so a null "Name" fails here and the item is not
		 // built.
		 name=new String(q.getString("Name"));
		 vatRate=VatRateFactory.createRate(q.getStruct("VatRate"));
		 // A POS Premium record holds its unit and gross price; a PC Market record holds the unit's
		 // id (read from the database) and the net price, converted to gross and rounded to 4
		 // places, so the VAT rate must already be set by this point.
		 unitName=q.hasField("UnitName") ? UnitNameFactory.createUnitFrom(q.getStruct("UnitName"))
				 : database.getCashDrawer().loadEntry(q.getValue("UnitNameId"));
		 if(q.hasField("Price1Brutto")){
		      price=TNumbersFactory.createNumber(q.getBigDecimal("Price1Brutto"));
		 }else{
		      price=TNumbersFactory.createNumber(q.getBigDecimal("Price1Netto") );
		      price=vatRate.toGross(price).round(4); 
		 }
		 inactive=false;
	}
	@Override
	public String getCode() {
		return name;
	}

	@Override
	public INumber getAmount() {
		return price;
	}

	@Override
	public VatRate5 getRate() {
	  return vatRate;
	}

	@Override
	public UnitName getMode() {
		return unitName;
	}

	@Override
	public boolean isCancelled() {
		return inactive;
	}

}
