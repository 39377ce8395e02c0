package pl.com.galnolix.pcpos7.application.main;

/**
 * Failure of a database or configuration operation of the POS, carrying the cause it wraps.
 */
public class DbController extends ApplicationSettingsException {
	private static final long serialVersionUID = 1L;

	public DbController(String message) {
		super(message);
	}

	public DbController(String message, Throwable cause) {
		super(message, cause);
	}
}
