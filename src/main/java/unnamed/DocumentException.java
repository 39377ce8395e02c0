package unnamed;

/**
 * Błąd operacji na dokumencie: the DataException that the document lines throw (their callers
 * catch or declare DataException). Rodzaj błędu to DEFAULT, chyba że konstruktor poda inny.
 */
public class DocumentException extends DataException {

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
        super(message, errorType);
    }
}
