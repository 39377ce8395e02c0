package unnamed;

/**
 * A device could not be set up from its configuration section.
 */
public class ConfigException7 extends Exception {
	private static final long serialVersionUID = 1L;

	public ConfigException7(String message) {
		super(message);
	}

	public ConfigException7(String message, Throwable cause) {
		super(message, cause);
	}
}
