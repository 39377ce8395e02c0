package unnamed;

/**
 * Raised when a document list column or its value cannot be read.
 */
public class DocumentColumnException extends Exception {

    public DocumentColumnException() {
        super();
    }

    public DocumentColumnException(String message) {
        super(message);
    }

    public DocumentColumnException(String message, Throwable cause) {
        super(message, cause);
    }
}
