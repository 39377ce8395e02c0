package unnamed;

/**
 * Błąd odczytu danych zapisywanego dokumentu: the DataException that the document saves of the
 * cashier clearing service catch before their general handler.
 */
public class ReadException extends DataException {

    public ReadException(String message) {
        super(message);
    }

    public ReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
