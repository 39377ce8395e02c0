package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Exposes one cash payment as an item group, passing every call through to the payment.
 */
class CashPaymentLine implements SaleItemGroup {

    final Payment cashEntry;
    final CashPaymentSummary summary;

    CashPaymentLine(CashPaymentSummary summary, Payment cashEntry) {
        this.summary = summary;
        this.cashEntry = cashEntry;
    }

    @Override
    public PaymentForm3 getForm() {
        return this.cashEntry.getForm();
    }

    @Override
    public String getName() {
        return this.cashEntry.getName();
    }

    @Override
    public INumber getBalance() {
        return this.cashEntry.getBalance();
    }

    @Override
    public INumber getPaidValue() {
        return this.cashEntry.getPaidValue();
    }

    @Override
    public void setAmount(INumber amount) {
        this.cashEntry.setAmount(amount);
    }

    @Override
    public ItemInfo3[] getItemInfos() {
        return null;
    }

    @Override
    public Coupon3[] getExtras() {
        return this.cashEntry.getExtras();
    }
}
