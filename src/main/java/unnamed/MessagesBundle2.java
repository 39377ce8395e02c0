/*
 * Lazily created singleton message bundle; every getInstance call also runs createBundle again,
 * and getBundleNameJar supplies its fixed bundle name.
 */
package unnamed;

public class MessagesBundle2 extends MessageBundle {

	private static MessagesBundle2 instance = null;

	private MessagesBundle2() {
	}

	public static MessagesBundle2 getInstance() {
		if (instance == null)
			instance = new MessagesBundle2();

		instance.createBundle();

		return instance;
	}

	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.pcpos7.config.base.messages";
	}

}
