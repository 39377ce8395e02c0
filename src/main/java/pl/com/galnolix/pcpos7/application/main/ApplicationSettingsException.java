package pl.com.galnolix.pcpos7.application.main;

import unnamed.ApplicationException;

/**
 * Failure to read or apply the application settings.
 */
public class ApplicationSettingsException extends ApplicationException {
    public ApplicationSettingsException(String message) {
        super(message);
    }

    public ApplicationSettingsException(String message, Throwable cause) {
        super(message);
		initCause(cause);
    }
}
