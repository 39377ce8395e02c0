package unnamed;

/**
 * The target of an import is in a state that does not accept the records now.
 */
public class ExchangeStateException extends Exception {

    public ExchangeStateException(String message) {
        super(message);
    }

    public ExchangeStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
