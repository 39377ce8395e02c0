/*
 * Lazily created single message bundle for the gift card module; each getInstance call runs
 * createBundle again, so a changed default language reloads the bundle.
 */
package unnamed;

public class GiftCardMessages extends MessageBundle {
	private static GiftCardMessages instance = null;
	
	private GiftCardMessages() {
		super();
	}
	
	public static GiftCardMessages getInstance() {
		if (instance == null) {
			instance = new GiftCardMessages();
		}
		instance.createBundle();
		return instance;
	}
	
	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.giftcards.messages";
	}
}
