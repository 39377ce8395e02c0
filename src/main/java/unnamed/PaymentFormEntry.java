/*
 * Pairs a payment form with its owning store and with a copy of the form's active flag taken at
 * construction.
 */
package unnamed;

class PaymentFormEntry {
    boolean active;
    public PaymentForm3 form;
    final PaymentFormStore owner;

    public PaymentFormEntry(PaymentFormStore store, PaymentForm3 form) {
        owner = store;
        this.active = false;
        this.form = null;
        this.form = form;
        this.active = form.isActive();
    }
}
