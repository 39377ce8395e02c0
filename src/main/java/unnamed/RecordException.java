package unnamed;

/**
 * Checked exception for record and part access by index.
 */
public class RecordException extends Exception {

    public RecordException(String message) {
        super(message);
    }

    public RecordException(String message, Throwable cause) {
        super(message, cause);
    }
    
}
