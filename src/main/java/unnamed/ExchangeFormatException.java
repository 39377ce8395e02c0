package unnamed;

/**
 * A data exchange file could not be written or read in its format; callers handle it as any other
 * data exchange failure.
 */
public class ExchangeFormatException extends DataExchangeException {

    public ExchangeFormatException(String message) {
        super(message);
    }

    public ExchangeFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
