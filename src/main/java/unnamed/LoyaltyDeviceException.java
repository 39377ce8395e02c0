package unnamed;

/**
 * Failure of the loyalty device or its communication library (unchecked: connect and disconnect
 * throw it without declaring it); when the library returned an error
 * code, the code is kept and the operation named in the message.
 */
public class LoyaltyDeviceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Long code;

    public LoyaltyDeviceException(String message) {
        super(message);
        this.code = null;
    }

    public LoyaltyDeviceException(String message, Throwable cause) {
        super(message, cause);
        this.code = null;
    }

    LoyaltyDeviceException(long code, PimOperation operation) {
        this(code, operation, null);
    }

    LoyaltyDeviceException(long code, PimOperation operation, String details) {
        super(String.format("Błąd biblioteki lojalnościowej: operacja %s, kod %d", operation, code)
                + (details == null ? "" : " (" + details + ")"));
        this.code = code;
    }

    /**
     * @return the library's error code, or null when the failure had none
     */
    public Long getCode() {
        return code;
    }
}
