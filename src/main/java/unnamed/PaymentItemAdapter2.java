package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Read and write view of one payment entry; setAmount passes through to the entry's minimum amount
 * check.
 */
class PaymentItemAdapter2 implements SaleItemGroup {
    public PaymentForm3 getType() {
        return payment.getPaymentType();
    }

    public String getName() {
        return payment.getNote();
    }

    public INumber getValue() {
        return payment.getValue();
    }

    public ItemInfo3[] getLinks() {
        return payment.getTags();
    }

    public Coupon3[] getGroups() {
        return payment.getGroups();
    }

    public INumber getPaidValue() {
        // The amount as entered, before it is converted by the currency rate.
        return payment.getEnteredAmount();
    }

    public void setAmount(INumber amount) {
        payment.setAmount(amount);
    }

    PaymentItemAdapter2(PaymentSummaryAdapter parent, PaymentEntry2 payment) {
        super();
        this.parent = parent;
        this.payment = payment;
    }

    final PaymentEntry2 payment;
    final PaymentSummaryAdapter parent;
}
