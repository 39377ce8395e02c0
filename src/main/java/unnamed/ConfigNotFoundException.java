package unnamed;

/**
 * The settings store holds no value for the requested parameter.
 */
public class ConfigNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigNotFoundException(String message) {
		super(message);
	}

	public ConfigNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
