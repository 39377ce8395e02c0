package pl.com.galnolix.pcpos7.application.main;

/**
 * Failure to read or store a POS setting.
 */
public class SettingsException extends Exception {
	private static final long serialVersionUID = 1L;

	public SettingsException(String message) {
		super(message);
	}

	public SettingsException(String message, Throwable cause) {
		super(message, cause);
	}
}
