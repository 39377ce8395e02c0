/*
 * A lazily created singleton message bundle; getInstance calls createBundle on every call, not
 * only when it first creates the instance.
 */
package unnamed;

public class SixPaymentMessages extends MessageBundle {

	private static SixPaymentMessages instance = null;

	private SixPaymentMessages() {}

	public static SixPaymentMessages getInstance() {

		if (instance == null)
			instance = new SixPaymentMessages();

		instance.createBundle();

		return instance;
	}

	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.cardpayment.sixpayment.messages";
	}

}
