/*
 * Checked exception carrying a message and, optionally, the wrapped cause.
 */
package unnamed;

public class ProtocolException3 extends Exception {
    public ProtocolException3(String message) {
        super(message);
    }

    public ProtocolException3(String message, Throwable cause) {
        super(message, cause);
    }
}
