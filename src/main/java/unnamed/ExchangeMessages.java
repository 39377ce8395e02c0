/*
 * Provides one shared message bundle whose resource name comes from getBundleNameJar; getInstance
 * creates it on first use and calls createBundle on every call.
 */
package unnamed;

public class ExchangeMessages extends MessageBundle {
	private static ExchangeMessages instance = null;

	private ExchangeMessages() {
	}

	public static ExchangeMessages getInstance() {
		if (instance == null)
			instance = new ExchangeMessages();
		instance.createBundle();
		return instance;
	}

	public String getBundleNameJar() {
		return "pl.com.galnolix.pcpos7.dataexchange.engine.messages";
	}

}
