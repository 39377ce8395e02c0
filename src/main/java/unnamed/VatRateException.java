package unnamed;

/**
 * Raised when a VAT rate, its text or a list of rates cannot be read, set or changed.
 */
public class VatRateException extends Exception {

    public VatRateException(String message) {
        super(message);
    }

    /** The details text is not kept; the message says what went wrong. */
    public VatRateException(String message, String details) {
        super(message);
    }

    public VatRateException(String message, Throwable cause) {
        super(message, cause);
    }
}
