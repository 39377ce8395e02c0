package unnamed;

/**
 * Lazily created singleton for the payment form message bundle.
 */
public class PaymentFormMessages extends MessageBundle {

    private static PaymentFormMessages instance = null;

    private PaymentFormMessages() {
    }

    public static PaymentFormMessages getInstance() {
        if (instance == null) {
            instance = new PaymentFormMessages();
        }
        // Calls createBundle on every access, not only when the instance is first created.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.retail.paymentform.messages";
    }
}
