/*
 * Contract for a loyalty transaction: it reports its id, currency, line count, payments, vouchers,
 * customer and total, and applies discounts, coupons and options to a ReceiptEditor3 or
 * SaleDocument. Lock, refund, pending and selection state each have a setter and a reader. A card
 * session started here yields the PromoSummary of a card.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Transakcja to sesja w trybie offline / online.
 * <p>
 * Opisuje dane dla transakcji oraz aplikuje je do zewnętrznego systemu POS
 *
 */
public interface Transaction2
{
	public String getTransactionId();

	public int getLineCount();

	public boolean isClosed();

	public String getCurrency();

	public boolean isEmpty3();

	public PromotionEntry[] getPayments();

	public PromotionEntry[] getVouchers();

	public ColumnInfo2 getCustomer() throws DataException, ShiftException;

	public INumber getTotal();

	/**
	 * applyDiscounts takes an int selection and applyDiscount none; both work on the given receipt
	 * and declare checked exceptions.
	 */
	public void applyDiscounts(ReceiptEditor3 session, int[] selection) throws DiscountException3, RuleException2, PresentException, DataException;

	public void applyDiscount(ReceiptEditor3 session) throws DiscountException3, RuleException2;

	/**
	 * The returned CardSession2 is the path to a card's PromoSummary through its getResult.
	 */
	public CardSession2 startCardSession(Value2 cardCode, SaleDocument session) throws DataException;

	public PromoOptions getSnapshot() throws DiscountException3, DataException;

	public void setLocked(boolean locked, SaleDocument reason) throws DiscountException3;

	/**
	 * Returns a CouponStatus, while getSnapshot returns PromoOptions.
	 */
	public CouponStatus createSnapshot(ReceiptEditor3 session) throws DiscountException3;

	public void applyOptions(SaleDocument appliedTo, DocumentFactory5 options) throws ProtocolException, DiscountException3, DataException, RuleException2;

	public void applyCoupon(PaymentFormType info, String code, ReceiptEditor3 StartOnLine) throws DiscountException3;

	/**
	 * finish declares no checked exception, while cancel may throw DiscountException3 or
	 * RuleException2.
	 */
	public void finish(ReceiptEditor3 session);

	public void cancel(ReceiptEditor3 session) throws DiscountException3, RuleException2;

	public boolean hasDiscountOfSource(DiscountMode isoCode, INumber source);

	public boolean isRefund();

	public void setRefund(boolean discount);

	public void setPending(boolean pending);

	public List filterLines(CouponSet details);

	public boolean isPending();

	public void setSelection(NumericRule selected);

	public NumericRule getSelection();

	public boolean isLocked();

	public void addDiscount(String lineReference, NumericRule data, DiscountKind source);

	public void setTotal(INumber total);

	/*
	 * The receipt hands its transaction info, payment session and itself as listener to the
	 * transaction; no transaction reads them back, so none keeps them.
	 */

	public default void setTransInfo(ReceiptEditor3 transInfo) {
	}

	public default void setPayments(SaleController payments) {
	}

	/**
	 * The clause stays on the signature though this default throws nothing, so callers must still
	 * handle ReceiptEditingException.
	 */
	public default void addListener(ReceiptEditor3 listener) throws ReceiptEditingException {
	}

	public default void removeListener(ReceiptEditor3 listener) {
	}

}
