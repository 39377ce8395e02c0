/*
 * Checked exception that is built from a message, with or without an underlying cause.
 */
package unnamed;

public class ChainedException extends Exception {

    public ChainedException(String message, Throwable cause) {
        super(message, cause);
    }

    public ChainedException(String s) {
        super(s);
    }
}
