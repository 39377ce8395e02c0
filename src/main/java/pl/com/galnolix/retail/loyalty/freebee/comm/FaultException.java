package pl.com.galnolix.retail.loyalty.freebee.comm;

/**
 * The FreeBee peer answered a request with an error response: carries its error number and text.
 */
public class FaultException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorNo;

    public FaultException(int errorNo, String message) {
        super(message);
        this.errorNo = errorNo;
    }

    public int getErrorNo() {
        return errorNo;
    }
}
