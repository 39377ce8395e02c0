/*
 * Holds the outcome of a pinpad dialog: a result code plus text that carries entered data, a
 * chosen menu entry or an error message; toString renders the code followed by the quoted text.
 */
package unnamed;

class PinpadResult implements DialogResponse {

    private final DialogResult6 resultCode;
    private final String text;
    final PinpadHandler owner;

    PinpadResult(PinpadHandler owner, DialogResult6 resultCode, String text) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.text = text;
    }

    @Override
    public DialogResult6 getResult() {
        return this.resultCode;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public String toString() {
        return this.resultCode.toString() + ", \"" + this.text + "\"";
    }

}
