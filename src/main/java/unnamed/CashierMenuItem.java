/*
 * Links a dialog result to the label text shown for it, and keeps a reference to the card payment
 * prompt that owns it.
 */
package unnamed;

class CashierMenuItem implements DialogResponse {
    private final DialogResult6 target;
    private final String label;
    final CardPaymentPrompt owner;

    CashierMenuItem(CardPaymentPrompt owner, DialogResult6 target, String label) {
        this.owner = owner;
        this.target = target;
        this.label = label;
    }

    @Override
    public DialogResult6 getResult() { return target; }

    @Override
    public String getText() { return label; }
}
