/*
 * Lazily created singleton that names its message bundle; getInstance calls createBundle on every
 * call, not only when the instance is first made.
 */
package unnamed;

public class MessagesBundle6 extends MessageBundle {

	private MessagesBundle6() {
		super();
	}
	
	public static MessagesBundle6 getInstance() {
		if (instance == null) {
			instance = new MessagesBundle6();
		}
		instance.createBundle();
		return instance;
	}
	
	private static MessagesBundle6 instance = null;

	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.stela.tools.messages";
	}

}
