/*
 * Holds the text and success flag from a pinpad input callback; isSecret reports that flag, which
 * is false after a cancellation or any failure.
 */
package unnamed;

class TextInputResult implements TextInput {

    private final String text;
    private final boolean valid;
    final PinpadHandler owner;

    TextInputResult(PinpadHandler owner, String text, boolean valid) {
        this.owner = owner;
        this.text = text;
        this.valid = valid;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public boolean isSecret() {
        return this.valid;
    }

}
