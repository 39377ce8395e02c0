package unnamed;

/**
 * Raised when an application-level operation (start, shift, storage, database) fails; the cause,
 * when given, is the lower-level error.
 */
public class ApplicationException2 extends Exception {

    public ApplicationException2(String message) {
        super(message);
    }

    public ApplicationException2(String message, Throwable cause) {
        super(message, cause);
    }
}
