/*
 * Presents one cash payment entry as a sale item group. Name, value, amount, type and extras come
 * straight from the entry, while change comes from the summary that built this line. setAmount
 * changes the held entry itself.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class CashPaymentLine implements SaleItemGroup {

    final Payment cashEntry;
    final CashPaymentSummary summary;

    CashPaymentLine(CashPaymentSummary summary, Payment cashEntry) {
        this.summary = summary;
        this.cashEntry = cashEntry;
    }

    @Override
    public PaymentForm3 getPaymentType() {
        return this.cashEntry.getPaymentType();
    }

    @Override
    public String getName() {
        return this.cashEntry.getName();
    }

    @Override
    public INumber getValue() {
        return this.cashEntry.getValue();
    }

    @Override
    public INumber getAmount() {
        return this.cashEntry.getAmount();
    }

    @Override
    public void setAmount(INumber amount) {
        this.cashEntry.setAmount(amount);
    }

    @Override
    public INumber getChange() {
        // Change is given back per currency, so it is the change of the owning summary.
        return this.summary.getChange();
    }

    /**
     * Returns null rather than an empty array, so callers must check before iterating.
     */
    public ItemInfo[] getItemInfos() {
        return null;
    }

    /**
     * Denominations are the entry's extras, passed through as they are.
     */
    public Coupon3[] getNominals() {
        return this.cashEntry.getExtras();
    }
}
