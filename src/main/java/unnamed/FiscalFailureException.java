/*
 * Checked exception built from a message, and optionally wrapping another exception as its cause.
 */
package unnamed;

public class FiscalFailureException extends Exception {

    public FiscalFailureException(String message) {
        super(message);
    }

    public FiscalFailureException(String message, Exception exc) {
        super(message, exc);
    }

}
