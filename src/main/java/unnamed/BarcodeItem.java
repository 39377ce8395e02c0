/*
 * Adapts a named item with an amount and a gross price to the DocumentData interface for
 * barcode-and-quantity label printing. The name serves as both the document number and the
 * reference. The amount is reported as the net total. getPriceInfo wraps this object in a
 * FixedRateSource. Every other document getter returns null, zero, -1 or an empty array.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BarcodeItem implements DocumentData {
	
	private String name = "";
	private INumber amount = TNumbersFactory.ZERO;
	/**
	 * Package-private with no getter in this class, so the gross price is read only through direct
	 * field access from within the same package.
	 */
	INumber price = TNumbersFactory.ZERO;
	
	public BarcodeItem(String name_, INumber amount_, INumber grossprice_) {
		name = name_;
		amount = amount_;
		price = grossprice_;
	}
	
	@Override
	public Integer getPriority() {
		// A fixed -1 for every instance, so all such items share one priority value.
		return -1;
	}
	
	@Override
	public ValueList3 getSource() {
		return null;
	}
	
	@Override
	public String getDocNumber() {
		return name;
	}
	
	@Override
	public String getDocDate() {
		return null;
	}

	@Override
	public INumber getNetTotal() {
		// The amount passed to the constructor comes back as the net total, while getGrossTotal
		// stays null.
		return amount;
	}
	
	@Override
	public INumber getGrossTotal() {
		return null;
	}
	
	@Override
	public INumber getVatTotal() {
		return null;
	}
	
	@Override
	public INumber getDiscount() {
		return null;
	}
	
	@Override
	public INumber getPaid() {
		return null;
	}
	
	@Override
	public INumber getChange() {
		return null;
	}
	
	@Override
	public INumber getBalance() {
		return null;
	}
	
	@Override
	public NumericRule getPartner() {
		return null;
	}
	
	@Override
	public String getNote() {
		return null;
	}
	
	@Override
	public VatRate5 getStatus() {
		return null;
	}
	
	@Override
	public String getOrderNumber() {
		return null;
	}
	
	@Override
	public String getReference() {
		// Returns the same name as getDocNumber, so both identifiers of the item are always equal.
		return name;
	}
	
	@Override
	public Integer getPaymentId() {
		return null;
	}
	
	@Override
	public int getLineCount() {
		// No lines are reported, which matches the empty array returned by getItemIds.
		return 0;
	}
	
	@Override
	public INumber getQuantity() {
		return null;
	}
	
	@Override
	public INumber getUnitPrice() {
		return null;
	}

	@Override
	public Value2 getItemId() {
		return null;
	}
	
	@Override
	public String getCode() {
		return null;
	}
	
	@Override
	public String getName() {
		return null;
	}
	
	@Override
	public String getBarcode() {
		return null;
	}
	
	@Override
	public QuantityInfo getQuantityInfo() {
		return null;
	}
	
	@Override
	public QuantityInfo getPriceInfo() {
		// Builds a new FixedRateSource around this item on each call rather than caching one.
		return new FixedRateSource(this);
	}
	
	@Override
	public LabelPrintMode getLabelMode() {
		// Every instance prints in BarcodeQuantity mode, whatever its amount or price.
		return LabelPrintMode.BarcodeQuantity;
	}
	
	@Override
	public Value2[] getItemIds() {
		return new Value2[0];
	}	
	
}
