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
        // Currency is fixed to PLN with a rate of one, so conversions leave amounts unchanged.
        return "PLN";
    }

    @Override
    public INumber getRate() {
        return TNumbersFactory.ONE;
    }

    @Override
    public boolean isRoundedUp() {
        return true;
    }

    @Override
    public INumber getSumGross() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumNet() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumTax() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumDiscount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumRounding() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumPaid() {
        return TNumbersFactory.ZERO;
    }

    /**
     * A fresh zero-length array is returned on each call, never null, so callers can iterate
     * without checks.
     */
    @Override
    public CardEntry2[] getItems() {
        return new CardEntry2[0];
    }

    @Override
    public String getNote() {
        return "";
    }

    @Override
    public INumber getChange() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getDeposit() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public String getComment() {
        return "";
    }

    @Override
    public INumber getTotalDue() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumCard() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public String getCashierName() {
        return "";
    }

    @Override
    public INumber getSumCredit() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumCheck() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public CardEntry2[] getPayments() {
        return new CardEntry2[0];
    }

    @Override
    public INumber getSumCoupon() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumTransfer() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumResidual() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumAdvance() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumLoyalty() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumBonus() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumGiftCard() {
        return TNumbersFactory.ZERO;

    }

    @Override
    public INumber getSumOther() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumVoucher() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumDebt() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumRefund() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumService() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSumTip() {
        return TNumbersFactory.ZERO;
    }
}
