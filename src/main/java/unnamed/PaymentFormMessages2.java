/*
 * Message bundle for payment form texts, loaded from the jar bundle name given below and shared
 * through one lazily created instance.
 */
package unnamed;

public class PaymentFormMessages2 extends MessageBundle {

    private static PaymentFormMessages2 instance = null;

    private PaymentFormMessages2() {
    }

    public static PaymentFormMessages2 getInstance() {
        if (instance == null) {
            instance = new PaymentFormMessages2();
        }
        // Runs on every getInstance call, not only when the instance is created.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.retail.paymentform.messages";
    }
}
