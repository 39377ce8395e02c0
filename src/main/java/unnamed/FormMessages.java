package unnamed;

/**
 * Texts of the configuration forms (button and shortcut editors): the configuration module's
 * message bundle under the name its callers use.
 */
public class FormMessages {

	private FormMessages() {
	}

	/**
	 * @return the bundle of the configuration texts, refreshed for the current language
	 */
	public static MessagesBundle2 getBundle() {
		return MessagesBundle2.getInstance();
	}
}
