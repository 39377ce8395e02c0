/*
 * A checked exception that carries a message and, through the second constructor, the cause.
 */
package unnamed;

public class EReceiptOperationException extends Exception {

    public EReceiptOperationException(String message) {
        super(message);
    }

    public EReceiptOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
