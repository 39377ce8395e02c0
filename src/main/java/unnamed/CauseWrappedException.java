package unnamed;

/**
 * Checked exception that always carries a cause.
 */
public class CauseWrappedException extends Exception {

    public CauseWrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
