/*
 * Holds a name, code, amount and tax group supplied to the constructor, and returns each one
 * unchanged through its getter.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TaxSummary implements TaxSummary2 {
	
	@Override
	public String getCode() {
		return code;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public INumber getAmount() {
		return amount;
	}
	
	@Override
	public TaxGroup getTaxGroup() {
		return product;
	}
	
	public TaxSummary( final String aName, final String aCode, final INumber aAmount, final TaxGroup aProduct ) {
		name = aName;
		code = aCode;
		amount = aAmount;
		product = aProduct;
	}

	/**
	 * These initializers run before the constructor body, which then overwrites every field, so a
	 * null argument leaves its field null.
	 */
	private String name = "";
	private String code = "";
	private INumber amount = TNumbersFactory.ZERO;
	private TaxGroup product = null;

}
