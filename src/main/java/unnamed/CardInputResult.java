/*
 * Result of createInputField: getText reads the panel's input field when it is called, and
 * isSecret returns the yes/no answer captured at construction.
 */
package unnamed;

class CardInputResult implements TextInput {

    final boolean confirmed;

    final CardPaymentPanel owner;

    CardInputResult(CardPaymentPanel cardPaymentPanel, boolean result) {
        owner = cardPaymentPanel;
        confirmed = result;
    }

    @Override
    public String getText() {
        return new String(owner.inputField.getText());
    }

    @Override
    public boolean isSecret() {
        return confirmed;
    }
}
