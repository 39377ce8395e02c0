/*
 * Returns one shared bundle instance, created lazily. createBundle runs on every getInstance call,
 * not only the first.
 */
package unnamed;

public class MessagesBundle7 extends MessageBundle {
	
	private static MessagesBundle7 instance = null; 
	
	private MessagesBundle7(){}
	
	public static MessagesBundle7 getInstance() {
		if (instance == null) {
			instance = new MessagesBundle7();
		}
		instance.createBundle();
		return instance; 
	}

	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.businfo.ui.messages"; 
	}
}
