package unnamed;

/**
 * Lazily created singleton for the message bundle of the PaymentSense terminal transaction.
 */
public class MessageBundle11 extends MessageBundle {

	private static MessageBundle11 instance = null;

	private MessageBundle11() {}

	public static MessageBundle11 getInstance() {

		if (instance == null)
			instance = new MessageBundle11();

		// createBundle runs on every call, not only the first.
		instance.createBundle();

		return instance;
	}

	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.cardpayment.paymentsense.messages";
	}

}
