/*
 * Checked exception with a message and optional cause; IncomingCallListener catches it to mean no
 * operator is logged in.
 */
package unnamed;

public class PosOperationException extends Exception {

    public PosOperationException(String message) {
        super(message);
    }

    public PosOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
