/*
 * Describes one coupon payment of a receipt part as a CardEntry2, holding the name and amount that
 * ReceiptSummary worked out for a coupon item.
 */
package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CardEntry2;

class CouponEntry implements CardEntry2 {

    final SalesReport report;

    final String couponName;
    final INumber amount;
    final ReceiptSummary summary;

    CouponEntry(ReceiptSummary summary, SalesReport report, String couponName, INumber amount) {
        this.summary = summary;
        this.report = report;

        this.couponName = couponName;
        this.amount = amount;
    }

    @Override
    public String getName() {
        return couponName;
    }

    @Override
    public INumber getValueInCurrency() {
        // The currency value is always zero; the coupon's value travels in getAmount instead.
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getAmount() {
        return amount;
    }

}
