/*
 * Holds one coupon's code, name, amount, balance and description and exposes them through
 * ProductInfo6 under other names: getCode gives the description, getBarcode the code, getUnitPrice
 * the amount, getVatValue the balance and getGroupName the name.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CouponItem 
implements
ProductInfo6 {

	private String code = "";
	private String name = "";
	private INumber amount =  TNumbersFactory.ZERO;
	private INumber balance =  TNumbersFactory.ZERO;
	private String description =  "";
	
	private CouponItem() {
		
	}
	
	public CouponItem(String code, String name, INumber amount, INumber balance,
		String description) {
		super();
		this.code = code;
		this.name = name;
		this.amount = amount;
		this.balance = balance;
		this.description = description;
	}

	@Override
	public String getCode() {
		return description;
	}

	@Override
	public String getBarcode() {
		return code;
	}

	@Override
	public INumber getUnitPrice() {
		return amount;
	}

	@Override
	public INumber getVatValue() {
		return balance;
	}

	@Override
	public String getGroupName() {
		return name;
	}

	@Override
	public ProductInfo6 getParent() {
		// Builds a fresh item through the private constructor, with new String objects and numbers
		// passed through TNumbersFactory.createNumber; a null string field makes new String throw
		// NullPointerException.
		CouponItem result = new CouponItem();
		result.code = new String(code);
		result.name = new String(name);
		result.amount = TNumbersFactory.createNumber(amount);
		result.balance = TNumbersFactory.createNumber(balance);
		result.description = new String(description);
		return result;
	}
}
