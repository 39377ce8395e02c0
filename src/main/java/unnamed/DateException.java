/*
 * Checked exception thrown by date parsing, construction and range checks, optionally wrapping the
 * underlying cause.
 */
package unnamed;

public class DateException extends Exception {
    public DateException(String s) {
        super(s);
    }
    public DateException(String message, Throwable cause) {
        super(message, cause);
    }
}
