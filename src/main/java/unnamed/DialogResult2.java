/*
 * Immutable pair of a DialogResult6 outcome and its text, as returned by
 * CardPaymentHandler.showDialog; it also keeps a reference to the handler that built it.
 */
package unnamed;

class DialogResult2 implements DialogResponse {

    private final DialogResult6 result;
    private final String value;
    final CardPaymentHandler owner;

    DialogResult2(CardPaymentHandler owner, DialogResult6 result, String value) {
        this.owner = owner;
        this.result = result;
        this.value = value;
    }

    @Override
    public DialogResult6 getResult() {
        return result;
    }

    @Override
    public String getText() {
        return value;
    }

}
