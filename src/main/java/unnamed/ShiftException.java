/*
 * Checked exception declared by most operations in these interfaces. It keeps a message and, where
 * given, a cause; the extra string arguments of two constructors are not stored, and getErrorCode
 * always returns an empty string.
 */
package unnamed;

public class ShiftException extends Exception {

    public ShiftException(String message, String displayCodes) throws CauseWrappedException {
        super(message);
    }

    public String getErrorCode() {
        return "";
    }

    public ShiftException(String message) {
        super(message);
    }

    public ShiftException(String message, String details, Throwable cause) {
        super(message, cause);
    }

    public ShiftException(String message, Throwable cause) {
        super(message, cause);
    }
}
