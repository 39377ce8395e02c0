/*
 * Presents a delivery line as an invoice line, mostly by forwarding its values. Per-unit getters
 * divide a line total by the quantity, passing 2 to divideStd, so 10.00 over 4 gives 2.50. The
 * name, rate-name and description getters return an empty string on any exception.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class LotRowAdapter implements InvoiceLine {

	LineItem2 lot;
	
	final VatInvoiceDocument2 owner;
	
	public LotRowAdapter( VatInvoiceDocument2 owner, LineItem2 lot ){
	
		this.owner = owner;
		this.lot = lot;
	}
	
	@Override
	public String getItemName(){ 
		
		try{
			return this.lot.getProduct().getName();
		}
		catch(Exception e){ }
		
		return new String();
	}
	
	@Override
	public INumber getQuantity(){ return this.lot.getQuantity(); }

	@Override
	public INumber getUnitPriceNet(){
		
		return this.lot.getGrossValue().divideStd(this.lot.getQuantity(), 2);
	}
	
	@Override
	public INumber getValueGross(){ 

		return this.lot.getSaleValue().divideStd(this.lot.getQuantity(), 2);
	}
	
	@Override
	public INumber getUnitPrice(){ 

		return this.lot.getTotalValue().divideStd(this.lot.getQuantity(), 2);
	}
	
	@Override
	public INumber getDiscount(){
		
		// The line's original value less its value, gross or net as the invoice prices
		// are; a markup comes out negative.
		if (this.owner.isGrossPrices())
			return this.lot.getOriginalTotalRetailBrutto().subtract(this.lot.getGrossValue());
		return this.lot.getOriginalTotalRetailNetto().subtract(this.lot.getDiscountValue());
	}

	@Override
	public INumber getValueNet(){ 
		
		return this.lot.getDiscountValue().divideStd(this.lot.getQuantity(), 2);
	}
	
	/**
	 * Sale value minus gross value, so 123.00 and 100.00 give 23.00.
	 */
	@Override
	public INumber getTotal() {
		
		return this.lot.getSaleValue().subtract(this.lot.getGrossValue());
	}
	
	@Override
	public INumber getTax() {
		
		return this.lot.getTotalValue();
	}
	
	@Override
	public INumber getValue(){ return this.lot.getGrossValue(); }

	@Override
	public String getTaxRateName(){ 
		
		try{
			return this.lot.getVatRate().getText();
		}
		catch(Exception e){ }
		
		return new String();
	}
	
	@Override
	public VatRate5 getTaxRate() { return this.lot.getVatRate();	}
			
	@Override
	public INumber getNetValue() {
		
		return this.lot.getTotalQuantity();
	}
	
	/**
	 * Builds the rule from the line's discount type and amount through RuleFactory.
	 */
	@Override
	public NumericRule getNumericRule(){ 

		INumber value = this.lot.getDiscountAmount();
		return RuleFactory.createNumberValue(this.lot.getDiscountType(), value);
	}
		
	@Override
	public String getCategory(){ return this.lot.getBarcode(); }

	/**
	 * Unit name, code, barcode and label text are always empty; the line's barcode is exposed
	 * through getCategory.
	 */
	@Override
	public String getUnitName(){ return ""; }
	
	@Override
	public String getCode(){ return ""; }

	@Override
	public String getBarcode(){ return ""; }
	
	@Override
	public String getLabelText(){ return ""; }

	@Override
	public String getNote(){ return this.lot.getDescription(); }
				
	@Override
	public String getDescription(){ 
		
		try{
			return this.lot.getProduct().getSupplier().getDisplayName();
		}
		catch(Exception e){ }
		
		return new String();
	}

	/**
	 * Unlike the other text getters this one does not catch, so a null product throws.
	 */
	@Override
	public String getProductLabel(int nr){ return this.lot.getProduct().getLabelAt(nr); }
	
}
