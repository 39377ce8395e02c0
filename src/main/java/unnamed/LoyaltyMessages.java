/*
 * Lazily created single message bundle for the loyalty interface; getInstance calls createBundle
 * on every call, not only when the instance is created.
 */
package unnamed;

public class LoyaltyMessages extends MessageBundle {
	private static LoyaltyMessages instance = null;
	
	private LoyaltyMessages() {
	}
	
	public static LoyaltyMessages getInstance() {
		if (null == instance)
			instance = new LoyaltyMessages();
		
		instance.createBundle();
		return instance;
	}

	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.pcpos7.application.ui.pcloyalty.messages";
	}
}
