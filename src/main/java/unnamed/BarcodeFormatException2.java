/*
 * Checked exception that carries a message and, optionally, the cause underneath it.
 */
package unnamed;

public class BarcodeFormatException2 extends Exception {
    public BarcodeFormatException2(String message) {
        super(message);
    }

    public BarcodeFormatException2(String message, Throwable cause) {
        super(message, cause);
    }

}
