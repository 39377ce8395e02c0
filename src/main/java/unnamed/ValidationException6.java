/*
 * Checked exception carrying a message and, optionally, the cause behind it.
 */
package unnamed;

public class ValidationException6 extends Exception {

    public ValidationException6(String message) {
        super(message);
    }

    public ValidationException6(String message, Throwable cause) {
        super(message, cause);
    }
}
