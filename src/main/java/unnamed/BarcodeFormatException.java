package unnamed;

/**
 * Raised when barcode formats cannot be read, stored or applied to a code.
 */
public class BarcodeFormatException extends Exception {

    public BarcodeFormatException(String message) {
        super(message);
    }

    public BarcodeFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
