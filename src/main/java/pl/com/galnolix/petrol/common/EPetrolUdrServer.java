package pl.com.galnolix.petrol.common;

/**
 * Error of the petrol station (UDR) server or of the connection to it.
 */
public class EPetrolUdrServer extends Exception {
	private static final long serialVersionUID = 1L;

	public EPetrolUdrServer(String message) {
		super(message);
	}

	public EPetrolUdrServer(Throwable cause) {
		super(cause);
	}

	public EPetrolUdrServer(String message, Throwable cause) {
		super(message, cause);
	}
}
