package unnamed;

/**
 * Failure to print a fiscal document outside the receipt: a payment confirmation, an invoice or a bill acceptance.
 */
public class FiscalPrintException extends ProcessException {
    public FiscalPrintException(String message) {
        super(message);
    }

    public FiscalPrintException(String message, Throwable cause) {
        super(message, cause);
    }
}
