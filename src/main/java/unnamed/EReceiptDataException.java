/*
 * A checked exception that carries a message and, through the second constructor, the cause.
 */
package unnamed;

public class EReceiptDataException extends Exception {

    public EReceiptDataException(String message) {
        super(message);
    }

    public EReceiptDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
