/*
 * Checked exception for the barcode UI.
 */
package unnamed;

public class BarcodeUiException extends Exception {

    public BarcodeUiException(String message) {
        super(message);
    }
    
    /**
     * The description is not passed on; only errorKey becomes the message.
     */
    public BarcodeUiException(String errorKey, String description, Throwable cause) {
        super(errorKey, cause);
    }

    public BarcodeUiException(String message, Throwable cause) {
        super(message, cause);
    }

}
