package unnamed;

/**
 * Raised when a POS document cannot be found, numbered, read or saved.
 */
public class DocumentException3 extends Exception {

    public DocumentException3(String message) {
        super(message);
    }

    public DocumentException3(String message, Throwable cause) {
        super(message, cause);
    }
}
