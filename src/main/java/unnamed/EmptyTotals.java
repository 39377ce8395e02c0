/*
 * Gives a Payment4 with no payment at all. Every amount is zero, every text field is empty, and
 * the currency is PLN at rate one, marked as the default. The card and coupon description lists
 * are new empty arrays on every call, so callers can iterate over them without null checks.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * An empty totals implementation
 */
class EmptyTotals implements Payment4 {

    final FiscalReportAdapter owner;

    EmptyTotals(FiscalReportAdapter owner) {
        this.owner = owner;
    }

    @Override
    public String getCurrencyCode() {
        return "PLN";
    }

    @Override
    public INumber getCurrencyRate() {
        // Rate one with all zero amounts means a conversion of any of these values still yields
        // zero.
        return TNumbersFactory.ONE;
    }

    @Override
    public boolean isDefaultCurrency() {
        return true;
    }

    @Override
    public INumber getCashInCurrency() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getMoneyTransferInCurrency() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getCardInCurrency() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getCheckInCurrency() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getCreditInCurrency() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getTotal() {
        // The total is zero to match the zero amount of every single payment form.
        return TNumbersFactory.ZERO;
    }

    @Override
    public CardEntry2[] getCardDescriptions() {
        // A fresh zero-length array is returned, not null, and getCouponDescriptions does the
        // same.
        return new CardEntry2[0];
    }

    @Override
    public String getCardCode() {
        return "";
    }

    @Override
    public INumber getChange() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getChangeInCurrency() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public String getCheckNumber() {
        return "";
    }

    @Override
    public INumber getTotalInCurrency() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getCard() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public String getCreditCardCode() {
        return "";
    }

    @Override
    public INumber getCredit() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getCheck() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public CardEntry2[] getCouponDescriptions() {
        return new CardEntry2[0];
    }

    @Override
    public INumber getCoupon() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getMoneyTransfer() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getResidual() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getCash() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getCouponInCurrency() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getResidualInCurrency() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getDeclaredCash() {
        return TNumbersFactory.ZERO;

    }

    @Override
    public INumber getDeclaredMoneyTransfer() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getDeclaredCard() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getDeclaredCheck() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getDeclaredCredit() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getDeclaredCoupon() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getDeclaredResidual() {
        return TNumbersFactory.ZERO;
    }
}
