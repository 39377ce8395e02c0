/*
 * Message bundle for the delivery editor, created on first use and held in a static field; texts
 * come from the bundle name returned by getBundleNameJar.
 */
package unnamed;

public class DeliveryMessages2 extends MessageBundle {
    private static DeliveryMessages2 instance = null;

    /**
     * Konstruktor
     */
    private DeliveryMessages2() {
    }

    public static DeliveryMessages2 getInstance() {
        if (instance == null)
            instance = new DeliveryMessages2();
        // Runs on every getInstance call, not only when the instance is first created.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.minimarket.ui.visualeditors.deliveryeditor.messages";
    }
}
