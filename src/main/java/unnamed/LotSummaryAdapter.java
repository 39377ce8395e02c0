package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A reduced line view of a delivery item for containers. It exposes the name, quantity, the gross
 * retail unit price and the gross line value (the value the invoice adds to its package total).
 */
public class LotSummaryAdapter implements ContainerLine {
	
	public LineItem2 lot;
	
	final VatInvoiceDocument2 owner;
	
	public LotSummaryAdapter( VatInvoiceDocument2 owner, LineItem2 lot ){
	
		this.owner = owner;
		this.lot = lot;
	}
	
	@Override
	public String getName(){ 
		
		// Any failure reading the product name yields an empty string.
		try{
			return this.lot.getProduct().getName();
		}
		catch(Exception e){ }
		
		return new String();
	}
	
	@Override
	public INumber getQuantity(){ return this.lot.getQuantity(); }

	@Override
	public INumber getPrice(){

		return this.lot.getNetUnitPrice();
	}
	
	@Override
	public INumber getValue(){ return this.lot.getGrossValue(); }
	
}
