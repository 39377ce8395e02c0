package unnamed;

/**
 * Błąd operacji na dokumencie. Rodzaj błędu to DEFAULT, chyba że konstruktor poda inny.
 */
public class DocumentException extends Exception {
    private DocumentErrorType errorType = DocumentErrorType.DEFAULT;

    public DocumentException() {
    }

    public DocumentException(String message) {
        super(message);
    }

    public DocumentException(Throwable cause) {
        super(cause);
    }

    public DocumentException(String message, Throwable cause) {
        super(message, cause);
    }

    public DocumentException(String message, DocumentErrorType errorType) {
        super(message);
        this.errorType = errorType;
    }

    public DocumentErrorType getErrorType() {
        return this.errorType;
    }
}
