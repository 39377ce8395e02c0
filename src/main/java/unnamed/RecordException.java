package unnamed;

/**
 * Checked exception for record and part access by index. It is a BarcodeUiException, so the
 * category list editors may throw it where the list interface declares BarcodeUiException.
 */
public class RecordException extends BarcodeUiException {

    public RecordException(String message) {
        super(message);
    }

    public RecordException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * description is ignored, as in BarcodeUiException.
     */
    public RecordException(String message, String description, Throwable cause) {
        super(message, description, cause);
    }
    
}
