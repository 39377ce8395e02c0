package unnamed;

/**
 * A parameter could not be written to the settings store.
 */
public class ConfigWriteException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigWriteException(String message) {
		super(message);
	}

	public ConfigWriteException(String message, Throwable cause) {
		super(message, cause);
	}
}
