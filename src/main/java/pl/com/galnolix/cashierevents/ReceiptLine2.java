/*
 * Holds one receipt line as package-private fields that ReceiptAccumulator writes directly, and
 * computes the line amount from quantity, price and discount. Fields that were never set keep
 * their zero, empty-string or null defaults.
 */
package pl.com.galnolix.cashierevents;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.SaleLine5;
import unnamed.UnitName;
import unnamed.VatRate5;

class ReceiptLine2 implements ReceiptLine
{
	int posId = 0;
	String barcode = "";
	String name = "";
	INumber quantity = TNumbersFactory.ZERO;
	INumber price = TNumbersFactory.ZERO;
	INumber discountedValue = TNumbersFactory.ZERO;
	VatRate5 vatRate = null;
	boolean isPackage = false;
	String[] components = {};
	boolean returned;
	
	/**
	 * Back-reference to the owning accumulator, fixed at construction.
	 */
	final ReceiptAccumulator receipt;

	ReceiptLine2(ReceiptAccumulator r) {
		this.receipt = r;
	}
	
	@Override
	public String getCode() {
		return this.barcode;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public INumber getPrice()
	{
		return this.price;
	}

	@Override
	public INumber getQuantity()
	{
		return this.quantity;
	}

	/**
	 * Returns the stored VAT rate object, which stays null until a rate is set.
	 */
	@Override
	public VatRate5 getUnitType()
	{
		return this.vatRate;
	}

	@Override
	public INumber getNetValue()
	{
		// Returns the line discount exactly as stored by the accumulator.
		return this.discountedValue;
	}

	@Override
	public INumber getAmount()
	{
		// The gross value is rounded to two decimals before the discount is subtracted; for
		// example, quantity 2 at price 1.25 with discount 0.30 gives 2.50 - 0.30 = 2.20.
		return this.quantity.multiply(this.price).round(2).subtract(this.discountedValue);
	}

	@Override
	public String toString()
	{
		// vatRate starts as null, so it is printed as null until a rate is set.
		return String.format("posId: %d\n   barcode: %s\n   name: %s\n   quantity: %s\n   price: %s\n   discounedValue: %s\n   vatRate: %s\n   isPackage: %s\n",
			posId,
			barcode,
			name,
			quantity.toStringFormatted("0.00"),
			price.toStringFormatted("0.00"),
			discountedValue.toStringFormatted("0.00"),
			vatRate != null ? vatRate.getText() : null,
			isPackage);
	}

	@Override
	public String getId() {
		// Id, VAT line, unit and multipack quantity are not tracked by this line and return null.
		return null;
	}

	@Override
	public SaleLine5 getVat() {
		return null;
	}

	@Override
	public UnitName getUnit() {
		return null;
	}

	@Override
	public String[] getDescriptions() {
		return components;
	}

	@Override
	public boolean isReturn() {
		return returned;
	}

	@Override
	public String getMultiPackQuantity() {
		return null;
	}
}
