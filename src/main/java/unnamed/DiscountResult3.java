/*
 * Records the outcome of applying a discount to one CouponLine and exposes it through
 * PromoDetails. The line is fixed at construction, and type, status, applied flag and the two
 * amounts are filled in later by setters. The interface getters return these fields under other
 * names, and getTitle turns the status into display text.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DiscountResult3 implements PromoDetails {
	private CouponLine transaction;
	/**
	 * Starts as UNKOWN, so getTitle yields "-" until setStatus is called.
	 */
	private DiscountResult2 status = DiscountResult2.UNKOWN;
	private DiscountType2 type = DiscountType2.UNKOWN;
	private boolean applied = false;
	private INumber value = TNumbersFactory.ZERO;
	private INumber discount = TNumbersFactory.ZERO;
	
	public DiscountResult3(CouponLine transaction) {
		this.transaction = transaction;
	}
	
	@Override
	public CouponLine getBody() {
		return transaction;
	}
	
	public void setType(DiscountType2 type) {
		this.type = type;
	}
	
	@Override
	public DiscountType2 getHeader() {
		return type;
	}

	@Override
	public DiscountResult2 getFooter() {
		return status;
	}

	@Override
	public String getTitle() {
		// A status with no case here falls through to an empty string, and a null status set
		// through setStatus makes the switch throw NullPointerException.
		switch (status) {
		case UNKOWN:
			return "-";
		case NO_ITEMS_TO_DISCOUNT:
			return "Brak pozycji do zrabatowania";
		case RULE_NOT_FIND:
			return "Nie znaleziono reguły";
		case TRANSACTIONVALUE_IS_TOO_HIGH:
			return "Za duża wartość transakcji";
		case TRANSACTIONVALUE_IS_TOO_LOW:
			return "Za mała wartość transakcji";
		case WRONG_CODE:
			return "Nie rozpoznany kod";
		default:
			return "";
		}
	}

	public void setStatus(DiscountResult2 status) {
		this.status = status;
	}

	public boolean isApplied() {
		return applied;
	}

	public void setApplied(boolean applied) {
		this.applied = applied;
	}

	public void setDiscount(INumber discount) {
		this.discount = discount;
	}

	/**
	 * Returns the amount given to setDiscount, or ZERO if it was never set.
	 */
	@Override
	public INumber getMaxAmount() {
		return discount;
	}

	public void setValue(INumber value) {
		this.value = value;
	}

	/**
	 * Returns the amount given to setValue, or ZERO if it was never set.
	 */
	@Override
	public INumber getMinAmount() {
		return value;
	}
}
