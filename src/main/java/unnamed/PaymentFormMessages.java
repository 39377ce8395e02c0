/*
 * Lazily created singleton supplying message strings from the bundle named below.
 */
package unnamed;

/**
 * Operacja pobierania tłumaczeń.
 */
public class PaymentFormMessages extends MessageBundle {

    private static PaymentFormMessages instance = null;

    private PaymentFormMessages() {
    }

    /**
     * Pobierz instancje singletona.
     *
     * @return instancja
     */
    public static PaymentFormMessages getInstance() {
        if (instance == null) {
            instance = new PaymentFormMessages();
        }

        // createBundle runs on every getInstance call, not only when the instance is first
        // created.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        // Bundle name consumed through the MessageBundle override.
        return "pl.com.galnolix.retail.paymentformui.messages";
    }
}
