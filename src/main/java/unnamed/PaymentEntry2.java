/*
 * Holds the amount entered for one payment type in one currency and converts it to the receipt
 * value with that currency's rate. PaymentForm2 creates one entry per payment type, and amounts
 * arrive through setAmount, which checks the card minimum, rounds to two places and registers the
 * payment type with the document of the form's owner. The entry also keeps a free-text note, a
 * list of ItemInfo tags and a Coupon3 array for display.
 */
package unnamed;

import java.util.ArrayList;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PaymentEntry2 implements SaleItemState {
    public PaymentForm3 getPaymentType() {
        return paymentType.setHidden(true);
    }

    public INumber getAmount() {
        return TNumbersFactory.createNumber(amount);
    }

    public INumber getCurrencyAmount() {
        return getAmount();
    }

    @SneakyThrows
    public void setAmount(INumber num) {
        // card and credit payments must reach the document's minimum amount
        if ((paymentType.getMethod() == PaymentFormType.CREDIT
                || paymentType.getMethod() == PaymentFormType.CARD) && form.owner.document != null) {
            INumber minAmount = form.owner.document.getMinCardPayment();
            if (!minAmount.isZero()
                    && (minAmount.compareTo(form.owner.document.getTotal()) > 0 || minAmount
                            .compareTo(num) > 0)) {
                throw new Exception("P\u0142atno\u015b\u0107 kart\u0105 jest mo\u017cliwa od kwoty przynajmniej: "
                        + minAmount.toStringFormatted("0.00"));
            }
        }

        amount = num.round(2);
        registerPayment();
    }

    /**
     * Only positive amounts register their method and name with the document, so an entry set to
     * zero is not registered.
     */
    void registerPayment() {
        if (form.owner.document != null && amount.isPositive()) {
            form.owner.document.registerPaymentType(paymentType.getMethod(), paymentType.getName());
        }
    }

    /**
     * Zeroes this entry's amount first, then calls resetDocument on the ReceiptPayments passed at
     * construction.
     */
    public void remove() {
        reset();
        document.resetDocument();
    }

    public void apply() {
        registerPayment();
    }

    public String toString() {
        return "Payment: " + paymentType.getName() + "; Value: " + getValue();
    }

    public String getName() {
        return new String(note);
    }

    public void setName(String label) {
        note = new String(label);
    }

    /**
     * Adding a tag also replaces the note with the tag's name, so getName then returns the name of
     * the last tag added.
     */
    public void addTag(ItemInfo link) {
        tags.add(link);
        note = link.getName();
    }

    public boolean removeTag(ItemInfo link) {
        return tags.remove(link);
    }

    public ItemInfo[] getTags() {
        return (ItemInfo[]) tags.toArray(new ItemInfo[tags.size()]);
    }

    public Coupon3[] getGroups() {
        return groups;
    }

    public void setNominals(Coupon3[] groups2) {
        groups = groups2;
    }

    /**
     * Value is amount times rate, rounded to two places when roundTwoPlaces is set (PaymentForm2
     * passes currency.isDefault()) and to four otherwise; e.g. 10 at rate 4.2 gives 42.00.
     */
    public INumber getValue() {
        if (roundTwoPlaces) {
            return amount.multiply(rate).round(2);
        } else {
            return amount.multiply(rate).round(4);
        }
    }

    void reset() {
        amount = TNumbersFactory.ZERO;
    }

    PaymentEntry2(PaymentForm2 form, PaymentForm3 paymentType, INumber rate,
            ReceiptPayments document, boolean roundTwoPlaces) {
        super();
        note = "";
        this.roundTwoPlaces = true;
        tags = new ArrayList();
        this.form = form;
        this.paymentType = paymentType.setHidden(true);
        amount = TNumbersFactory.createNumber(0);
        this.rate = rate;
        form.enteredAmount = TNumbersFactory.createNumber(0);
        this.document = document;
        this.roundTwoPlaces = roundTwoPlaces;
    }

    final PaymentForm2 form;
    private String note;
    private PaymentForm3 paymentType;
    private INumber amount;
    private INumber rate;
    private ReceiptPayments document;
    private boolean roundTwoPlaces;
    private final ArrayList tags;
    private Coupon3[] groups;
}
