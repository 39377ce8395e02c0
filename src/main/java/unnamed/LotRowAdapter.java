package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Presents a delivery item as an invoice line. Per-unit values are totals divided by the quantity
 * at 2 decimals.
 */
public class LotRowAdapter implements InvoiceLine {

	LineItem2 lot;
	
	final VatInvoiceDocument2 owner;
	
	public LotRowAdapter( VatInvoiceDocument2 owner, LineItem2 lot ){
	
		this.owner = owner;
		this.lot = lot;
	}
	
	@Override
	public String getItemName(){ 
		
		// A missing product or any other lookup failure yields an empty name rather than an
		// exception.
		try{
			return this.lot.getProduct().getName();
		}
		catch(Exception e){ }
		
		return new String();
	}
	
	@Override
	public INumber getQuantity(){ return this.lot.getQuantity(); }

	@Override
	public INumber getUnitCost(){
		
		// For example, a cost of 10.00 over a quantity of 3 gives 3.33. A zero quantity is passed
		// straight to divideStd.
		return this.lot.getCostValue().divideStd(this.lot.getQuantity(), 2);
	}
	
	@Override
	public INumber getUnitRevenue(){ 

		return this.lot.getSaleValue().divideStd(this.lot.getQuantity(), 2);
	}
	
	@Override
	public INumber getUnitTotal(){ 

		return this.lot.getTotalValue().divideStd(this.lot.getQuantity(), 2);
	}
	
	@Override
	public INumber getDiscount(){ return this.lot.getDiscountValue(); }

	@Override
	public INumber getUnitDiscount(){ 
		
		return this.lot.getDiscountValue().divideStd(this.lot.getQuantity(), 2);
	}
	
	@Override
	public INumber getMargin() {
		
		// The margin is the sale value minus the cost value for the whole line, not per unit.
		return this.lot.getSaleValue().subtract(this.lot.getCostValue());
	}
	
	@Override
	public INumber getRemaining() {
		
		// The remaining amount is the full total value, with nothing subtracted.
		return this.lot.getTotalValue();
	}
	
	@Override
	public INumber getCost(){ return this.lot.getCostValue(); }

	@Override
	public String getCategoryName(){ 
		
		try{
			return this.lot.getCategory().getDisplayName();
		}
		catch(Exception e){ }
		
		return new String();
	}
	
	@Override
	public ProductCategory getCategory() { return this.lot.getCategory();	}
			
	@Override
	public INumber getTotalQuantity() {
		
		return this.lot.getTotalQuantity();
	}
	
	@Override
	public NumberValue getExtendedInfo(){ 

		INumber value = this.lot.getRuleValue();
		return RuleFactory.createNumberValue(this.lot.getRuleType(), value);
	}
		
	@Override
	public String getCode(){ return this.lot.getCode(); }

	/**
	 * The four extra text fields are always empty.
	 */
	@Override
	public String getExtraText1(){ return ""; }
	
	@Override
	public String getExtraText2(){ return ""; }

	@Override
	public String getExtraText3(){ return ""; }
	
	@Override
	public String getExtraText4(){ return ""; }

	@Override
	public String getDescription(){ return this.lot.getDescription(); }
				
	@Override
	public String getSupplierName(){ 
		
		try{
			return this.lot.getProduct().getSupplier().getDisplayName();
		}
		catch(Exception e){ }
		
		return new String();
	}
	
}
