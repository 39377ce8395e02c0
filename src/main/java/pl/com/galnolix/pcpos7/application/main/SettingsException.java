package pl.com.galnolix.pcpos7.application.main;

import unnamed.ApplicationException;

/**
 * Failure to read or store a POS setting.
 */
public class SettingsException extends ApplicationException {
	private static final long serialVersionUID = 1L;

	public SettingsException(String message) {
		super(message);
	}

	public SettingsException(String message, Throwable cause) {
		super(message);
		initCause(cause);
	}
}
