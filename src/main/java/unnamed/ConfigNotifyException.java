package unnamed;

/**
 * Other programs could not be told that parameters changed.
 */
public class ConfigNotifyException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConfigNotifyException(String message) {
		super(message);
	}

	public ConfigNotifyException(String message, Throwable cause) {
		super(message, cause);
	}
}
