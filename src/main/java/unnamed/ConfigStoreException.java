package unnamed;

/**
 * The settings store failed while saving a parameter.
 */
public class ConfigStoreException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConfigStoreException(String message) {
		super(message);
	}

	public ConfigStoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
