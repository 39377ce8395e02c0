package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Rekord pojedynczej pozycji paragonu
 */
public class SaleLineRecord implements BillItem {

	/**
	 * Tworzy nowy obiekt.
	 * @param aName nazwa
	 * @param aCode kod
	 * @param aProduct stawka VAT
	 * @param aUnitPrice cena jednostkowa
	 * @param aAmount ilość
	 * @param aDiscount rabat
	 */
	public SaleLineRecord( final String aName, final String aCode, final TaxGroup aProduct,
			final INumber aUnitPrice, final INumber aAmount, final Discount3 aDiscount ) {
		// All fields are final and stored as given, so the line is fixed after construction.
		name = aName;
		code = aCode;
		product = aProduct;
		unitPrice = aUnitPrice;
		amount = aAmount;
		discount = aDiscount;
	}

	@Override
	public String getName() { return name; }
	
	@Override
	public String getUnitName() { return code; }
	
	@Override
	public TaxGroup getTaxGroup() { return product; }
	
	@Override
	public INumber getPrice() { return unitPrice; }
	
	@Override
	public INumber getQuantity() { return amount; }
	
	@Override
	public Discount3 getDiscount() { return discount; }

	private final String name;
	private final String code;
	private final TaxGroup product;
	private final INumber unitPrice;
	private final INumber amount;
	/**
	 * May be whatever the caller passed, including null; the getter does not substitute a value.
	 */
	private final Discount3 discount;
	
}
