/*
 * Presents one PaymentEntry2 as a SaleItemGroup, passing name, value, amount, tags and coupons
 * through to the entry; setAmount goes through the entry's own minimum check and registration,
 * while change comes from the summary that created the adapter.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class PaymentItemAdapter2 implements SaleItemGroup {
    public PaymentForm3 getPaymentType() {
        return payment.getPaymentType();
    }

    public String getName() {
        return payment.getName();
    }

    public INumber getValue() {
        return payment.getValue();
    }

    public ItemInfo[] getLinks() {
        return payment.getTags();
    }

    public Coupon3[] getNominals() {
        return payment.getGroups();
    }

    public INumber getAmount() {
        return payment.getAmount();
    }

    public void setAmount(INumber amount) {
        payment.setAmount(amount);
    }

    public INumber getChange() {
        // Change is given back per currency, so it is the change of the owning totals.
        return parent.getChange();
    }

    PaymentItemAdapter2(PaymentSummaryAdapter parent, PaymentEntry2 payment) {
        super();
        this.parent = parent;
        this.payment = payment;
    }

    final PaymentEntry2 payment;
    final PaymentSummaryAdapter parent;
}
