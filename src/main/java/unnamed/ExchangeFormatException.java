package unnamed;

/**
 * A data exchange file could not be written or read in its format.
 */
public class ExchangeFormatException extends Exception {

    public ExchangeFormatException(String message) {
        super(message);
    }

    public ExchangeFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
