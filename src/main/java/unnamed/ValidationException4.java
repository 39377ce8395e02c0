/*
 * Checked exception for rejected input, carrying a message and optionally a cause.
 */
package unnamed;

public class ValidationException4 extends Exception {

    public ValidationException4(String message) {
        super(message);
    }

    public ValidationException4(String message, Throwable cause) {
        super(message, cause);
    }
}
