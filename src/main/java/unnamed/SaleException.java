package unnamed;

/**
 * Raised by sale operations with the code of what went wrong; the message is the code's name and
 * getDetail gives the message of the cause, if there is one.
 */
public class SaleException extends Exception {

    private final SaleErrorCode errorType;

    public SaleException(SaleErrorCode errorType) {
        super(errorType == null ? null : errorType.name());
        this.errorType = errorType;
    }

    public SaleException(SaleErrorCode errorType, Throwable cause) {
        super(errorType == null ? null : errorType.name(), cause);
        this.errorType = errorType;
    }

    public SaleErrorCode getErrorType() {
        return errorType;
    }

    public SaleErrorCode getCode() {
        return errorType;
    }

    public String getDetail() {
        return getCause() == null || getCause().getMessage() == null ? "" : getCause().getMessage();
    }
}
