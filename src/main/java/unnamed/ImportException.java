package unnamed;

/**
 * Checked exception carrying a message and, optionally, the cause it wraps.
 */
public class ImportException extends Exception {
    
    public ImportException(String message) {
        super(message);
    }
    
    public ImportException(String message, Throwable e) {
        super(message, e);
    }
    
    
}
