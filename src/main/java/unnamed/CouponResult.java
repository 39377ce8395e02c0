/*
 * Holds the amount and code handed back from a coupon dialog; setResult replaces both together.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class CouponResult {
	INumber amount = null;
	String code = null;
	
	
	final CouponDiscountDialog dialog;
	
	
	CouponResult(CouponDiscountDialog dialog) {
		this.dialog = dialog;
	}
	
	
	public void setResult(INumber amount, String code) {
		this.amount = amount;
		this.code = code;
	}
}
