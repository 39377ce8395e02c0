/*
 * Plain value holder for the amounts of the current sale, filled field by field by
 * TenderManager.getTotals and read through its getters. Every amount and count starts at zero, so
 * a holder built with no open sale reports zeros throughout.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

final class TenderTotals implements TenderTotalsView {

    /**
     * At most one of change and refundDue is nonzero, because getTotals moves a negative balance
     * into refundDue and zeroes change.
     */
    INumber change = TNumbersFactory.ZERO;
    INumber refundDue = TNumbersFactory.ZERO;
    /**
     * Discount, tax, surcharge and itemCount are not assigned by getTotals either, so they stay at
     * their initial zero.
     */
    INumber discount = TNumbersFactory.ZERO;
    INumber tax = TNumbersFactory.ZERO;
    INumber surcharge = TNumbersFactory.ZERO;
    INumber balanceDue = TNumbersFactory.ZERO;
    INumber saleTotal = TNumbersFactory.ZERO;
    INumber amountPaid = TNumbersFactory.ZERO;
    /**
     * Sale total minus the unclamped session balance.
     */
    INumber remainder = TNumbersFactory.ZERO;
    INumber netTotal = TNumbersFactory.ZERO;
    /**
     * Food stamp and coupon amounts are never set by getTotals either, so they stay zero.
     */
    INumber foodstampTotal = TNumbersFactory.ZERO;
    INumber foodstampBalanceDue = TNumbersFactory.ZERO;
    INumber couponTotal = TNumbersFactory.ZERO;
    int totalCoupons = 0;
    int itemCount = 0;
    /**
     * Document number of the sale; 0 when no sale is open.
     */
    int receiptNumber = 0;

    TenderTotals() {
    }

    @Override
    public INumber getChange() {
        return this.change;
    }

    public INumber getRefundDue() {
        return this.refundDue;
    }

    @Override
    public INumber getDiscount() {
        return this.discount;
    }

    @Override
    public INumber getTax() {
        return this.tax;
    }

    public INumber getSurcharge() {
        return this.surcharge;
    }

    @Override
    public INumber getBalanceDue() {
        return this.balanceDue;
    }

    @Override
    public INumber getAmountPaid() {
        return this.amountPaid;
    }

    public INumber getRemainder() {
        return this.remainder;
    }

    /**
     * Returns saleTotal under the interface's name.
     */
    @Override
    public INumber getTotal() {
        return this.saleTotal;
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    public int getReceiptNumber() {
        return this.receiptNumber;
    }

    @Override
    public INumber getNetTotal() {
        return this.netTotal;
    }

    @Override
    public INumber getFoodstampTotal() {
        return this.foodstampTotal;
    }

    @Override
    public INumber getFoodstampBalanceDue() {
        return this.foodstampBalanceDue;
    }

    @Override
    public INumber getCouponTotal() {
        return this.couponTotal;
    }

    @Override
    public int getTotalCoupons() {
        return this.totalCoupons;
    }
}
