package unnamed;

/**
 * Raised when a date or time text cannot be parsed or a date cannot be built from its fields.
 */
public class DateParseException extends Exception {

    public DateParseException(String message) {
        super(message);
    }

    public DateParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
