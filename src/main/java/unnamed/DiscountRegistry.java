/*
 * Declares the registry that ApplicationState returns from getPaymentTypes. It looks up, lists,
 * adds, applies, updates, removes and cancels Customer2 entries by id, number, code, group or
 * name, and handles CurrencyEntry2 coupons, labels and date ranges per section. Lookups by Value2
 * id report through MessageException, while the apply and code or group searches report through
 * CustomerException.
 */
package unnamed;

import java.util.List;

public interface DiscountRegistry {

	void addDiscountListener(ProgressLogger listener);

	Customer2 findDiscount(Value2 discountId)
			throws MessageException, ShiftException;

	/**
	 * Returns a raw List, so callers cast its elements.
	 */
	List getDiscounts() throws ShiftException;

	Value2 findDiscountId(String discountNumber)
			throws ShiftException;

	void addDiscount(Customer2 discount) throws ShiftException, DetailedException;

	/**
	 * Unlike findDiscount, this lookup reports failures as CustomerException rather than
	 * MessageException.
	 */
	Customer2 applyDiscount(CurrencyRecord item)
			throws CustomerException, ShiftException;

	Customer2[] getDiscountsByCode(String code)
			throws CustomerException, ShiftException, DetailedException;

	Customer2[] getDiscountsByGroup(String group)
			throws CustomerException, ShiftException, DetailedException;

	Customer2 getDiscountByName(String name)
			throws ShiftException, DetailedException;

	/**
	 * A variant of applyDiscount with two boolean switches that may also fail with
	 * DetailedException.
	 */
	Customer2 applyDiscountFlags(CurrencyRecord item,
			boolean checkCurrencyOptions, boolean excludeGroups)
			throws CustomerException, ShiftException, DetailedException;

	void removeDiscount(Value2 discountId) throws ShiftException;

	void cancelDiscount(Value2 discountId) throws ShiftException;

	TransactionView2 getPolicy();

	PaymentSet getRules();

    boolean hasDiscount(String cardNumber);

	boolean isApplied();

	boolean isLimited();

	boolean isPercent();

	/**
	 * Positional lookup; like the lookup by id below it declares only MessageException, not
	 * ShiftException.
	 */
	CurrencyEntry2 findDiscountAt(int index)
			throws MessageException;

	CurrencyEntry2 getDiscountAt(Value2 discountId)
			throws MessageException;

	void addCoupon(CurrencyEntry2 coupon) throws ShiftException, DetailedException;

	boolean isValidCoupon();

	boolean isExpired();

	/**
	 * Checks a section against a start and end date; getRange gives a single CalendarDate for a
	 * section.
	 */
	boolean isInRange(String section, CalendarDate start, CalendarDate end);

    CalendarDate getRange(String section) throws DetailedException;

	Value2 findRange(String startBlock);

	Customer2 updateDiscount(Value2 data)
			throws ShiftException;

	boolean isStackable();

    int countDiscounts(String discountId);

	boolean isReadOnly();

	Value2 findDiscountByLabel(Value2 discountId, String effectiveStops);

	String[] getLabels() throws ShiftException, DetailedException;

	ValueList3 getTarget();

    CustomerRecord[] findCoupons(int[] ids)  throws CustomerException;

	CategoryInfo[] getCouponTypes() throws CustomerException;

	FieldAccessor getOwner();
}
