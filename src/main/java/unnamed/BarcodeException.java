/*
 * Checked exception for barcode handling failures, optionally wrapping an underlying cause.
 */
package unnamed;

public class BarcodeException extends Exception {

    public BarcodeException(String string) {
        super(string);
    }

    public BarcodeException(String string, Throwable throwable) {
        super(string, throwable);
    }
}
