package unnamed;

/**
 * Raised when a document's data (seller, customer, payer) cannot be read for printing.
 */
public class DocumentDataException extends Exception {

    public DocumentDataException() {
        super();
    }

    public DocumentDataException(String message) {
        super(message);
    }

    public DocumentDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
