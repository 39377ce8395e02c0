/*
 * A checked exception that carries a message and, through the second constructor, the cause.
 */
package unnamed;

public class EReceiptStateException extends Exception {

    public EReceiptStateException(String message) {
        super(message);
    }

    public EReceiptStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
