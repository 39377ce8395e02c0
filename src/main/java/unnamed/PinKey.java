/*
 * Keys or events that can end PIN entry on the reader keypad.
 */
package unnamed;

public enum PinKey {
    ENTER, CANCEL, TIMEOUT
}
