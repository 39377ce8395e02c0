/*
 * Lazy singleton for the bundle pl.com.galnolix.prepaid.messages. getInstance calls createBundle
 * on every call, not only the first.
 */
package unnamed;

/**
 * Wiadomości modułu prepaidów/billów
 */
public class PrepaidMessages extends MessageBundle {

	private static PrepaidMessages instance = null;

	private PrepaidMessages() {}

	public static PrepaidMessages getInstance() {
		if (instance == null) {
			instance = new PrepaidMessages();
		}
		instance.createBundle();
		return instance;
	}
 
	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.prepaid.messages";
	}

}
