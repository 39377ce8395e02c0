package unnamed;

/**
 * Raised when a card panel configuration cannot be read, written or copied. It is a
 * PatternException, so GroupHolder sources may throw it from getGroups and setGroups.
 */
public class PanelConfigException extends PatternException {

	public PanelConfigException(String message) {
		super(message);
	}

	public PanelConfigException(String message, Throwable cause) {
		super(message, cause);
	}
}
