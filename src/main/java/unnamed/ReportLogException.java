package unnamed;

/**
 * A finished report could not be recorded in the report history.
 */
public class ReportLogException extends Exception {
	private static final long serialVersionUID = 1L;

	public ReportLogException(String message) {
		super(message);
	}

	public ReportLogException(String message, Throwable cause) {
		super(message, cause);
	}
}
