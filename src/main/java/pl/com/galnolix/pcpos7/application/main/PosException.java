package pl.com.galnolix.pcpos7.application.main;

/**
 * Failure of a POS operation whose message is shown to the operator.
 */
public class PosException extends Exception {
	private static final long serialVersionUID = 1L;

	public PosException(String message) {
		super(message);
	}

	public PosException(String message, Throwable cause) {
		super(message, cause);
	}
}
