package pl.com.galnolix.retail.loyalty.freebee.comm;

/**
 * Failure of the communication with the FreeBee loyalty terminal: the port, the transport, the
 * encoding or a missing reply.
 */
public class CommException extends Exception {

    private static final long serialVersionUID = 1L;

    public CommException(String message) {
        super(message);
    }

    public CommException(String message, Throwable cause) {
        super(message, cause);
    }
}
