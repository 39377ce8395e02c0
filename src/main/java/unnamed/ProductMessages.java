/*
 * Message bundle singleton. getInstance creates the single instance on first use and calls
 * createBundle on every call, not only the first, before returning it. The bundle is named by
 * getBundleNameJar.
 */
package unnamed;

public class ProductMessages extends MessageBundle {

    private static ProductMessages instance = null;

    private ProductMessages() {
    }

    public static ProductMessages getInstance() {
        if (instance == null) {
            instance = new ProductMessages();
        }
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.retail.productui.messages";
    }

}
