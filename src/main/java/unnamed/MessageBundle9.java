/*
 * Lazily created singleton that names the resource bundle for this package's configuration
 * messages.
 */
package unnamed;

public class MessageBundle9 extends MessageBundle {
	
	private static MessageBundle9 instance = null;
	
	public String getBundleNameJar() {
		return "pl.com.galnolix.utilities.swing.configurable.messages";
	}
	
	private MessageBundle9() {
		super();
	}
	
	public static MessageBundle9 getInstance() {
		if (instance == null) {
			instance = new MessageBundle9();
		}
		
		// createBundle runs on every call, not only when the instance is first made.
		instance.createBundle();

		return instance;
	}
}
