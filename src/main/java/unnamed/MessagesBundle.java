/*
 * Lazily creates one shared bundle instance and calls createBundle on it on every getInstance
 * call, not only the first; getBundleNameJar supplies the bundle name it loads.
 */
package unnamed;

public class MessagesBundle extends MessageBundle {

	private static MessagesBundle instance = null;

	private MessagesBundle() {
		super();
	}

	public String getBundleNameJar() {
		return "pl.com.galnolix.appbasegui.messages";
	}

	public static MessagesBundle getInstance() {

		if (instance == null) {
			instance = new MessagesBundle();
		}

		instance.createBundle();

		return instance;

	}
}
