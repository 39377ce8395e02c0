/*
 * Read-only totals of a transaction as INumber amounts, including total, tax, balance due, change
 * and amount paid, plus item and coupon counts.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface TenderTotalsView
{
	INumber getTotal();

	INumber getNetTotal();

	INumber getTax();

	INumber getBalanceDue();

	INumber getChange();

	INumber getFoodstampTotal();

	INumber getFoodstampBalanceDue();

	INumber getCouponTotal();

	int getItemCount();

	int getTotalCoupons();

	INumber getDiscount();

	INumber getAmountPaid();
}
