package unnamed;

/**
 * A configured object (for example a kitchen server) could not be loaded from the settings.
 */
public class LoadException extends Exception {
	private static final long serialVersionUID = 1L;

	public LoadException(String message) {
		super(message);
	}
}
