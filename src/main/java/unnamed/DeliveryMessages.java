/*
 * Single shared message bundle for delivery texts. getInstance creates it on first use and calls
 * createBundle on every call.
 */
package unnamed;

public class DeliveryMessages extends MessageBundle {

    private static DeliveryMessages instance = null;

    private DeliveryMessages() {
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.minimarket.delivery.messages";
    }

    public static DeliveryMessages getInstance() {
        if (instance == null) {
            instance = new DeliveryMessages();
        }
        instance.createBundle();

        return instance;
    }
}
