package unnamed;

/**
 * The settings store refused access to a parameter (no right to change it).
 */
public class ConfigAccessException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConfigAccessException(String message) {
		super(message);
	}

	public ConfigAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
