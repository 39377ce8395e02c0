/*
 * Answer from PosDialogHandler.showDialog that pairs the button result with the entered text; the
 * text is empty for every result except Ok.
 */
package unnamed;

class DialogResult3 implements DialogResponse {

    final PosDialogHandler owner;
    private final DialogResult6 result;
    private final String text;

    DialogResult3(PosDialogHandler owner, DialogResult6 result, String text) {
        this.owner = owner;
        this.result = result;
        this.text = text;
    }

    @Override
    public DialogResult6 getResult() {
        return this.result;
    }

    @Override
    public String getText() {
        return this.text;
    }
}
