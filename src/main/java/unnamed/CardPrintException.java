package unnamed;

/**
 * Failure to print a card payment or card operation document.
 */
public class CardPrintException extends FiscalException3 {
    public CardPrintException(String message) {
        super(message);
    }

    public CardPrintException(String message, Throwable cause) {
        super(message, cause);
    }
}
