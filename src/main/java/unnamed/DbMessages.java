/*
 * Lazily created single instance of the database message bundle, named by getBundleNameJar.
 */
package unnamed;

public class DbMessages extends MessageBundle {

	private static DbMessages instance = null;
	
	private DbMessages() {}
	
	public static DbMessages getInstance() {
		if (instance == null) instance = new DbMessages();
		// Runs on every call, not only when the instance is first created.
		instance.createBundle();
		return instance;
	}

	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.pcpos7.application.db.messages";
	}
}
