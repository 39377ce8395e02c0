package unnamed;

/**
 * Failure to read or apply the application settings.
 */
public class ApplicationSettingsException extends Exception {
    public ApplicationSettingsException(String message) {
        super(message);
    }

    public ApplicationSettingsException(String message, Throwable cause) {
        super(message, cause);
    }
}
