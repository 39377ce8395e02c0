/*
 * Checked exception carrying a message and, optionally, a cause.
 */
package unnamed;

public class OperatorException extends Exception {
    public OperatorException(String msg) {
        super(msg);
    }

    public OperatorException(String msg, Throwable reason) {
        super(msg, reason);
    }
}
