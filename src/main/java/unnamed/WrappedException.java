/*
 * Checked exception that passes a message together with its underlying cause.
 */
package unnamed;

public class WrappedException extends Exception {

    public WrappedException(String msg, Throwable exception) {
        super(msg, exception);
    }
}
