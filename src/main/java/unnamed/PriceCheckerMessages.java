/*
 * Lazily created single message bundle for the price checker; getInstance calls createBundle on
 * every call, not only the first, and getBundleNameJar names the bundle to load.
 */
package unnamed;

public class PriceCheckerMessages extends MessageBundle {

    private static PriceCheckerMessages instance = null;

    private PriceCheckerMessages() {
    }

    public static PriceCheckerMessages getInstance() {
        if (instance == null) {
            instance = new PriceCheckerMessages();
        }
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.retail.pricechecker.messages";
    }

}
