/*
 * Holds the PIN digits read from the card reader keypad and the key that ended entry.
 */
package unnamed;

public class PinEntryResult {
    private final String text;
    private final PinKey key;

    public PinEntryResult(String text, PinKey key) {
        super();
        this.text = text;
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public PinKey getKey() {
        return key;
    }

}
