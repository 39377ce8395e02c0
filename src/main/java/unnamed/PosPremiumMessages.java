/*
 * Single shared message bundle for this package's texts. getInstance creates it on first use and
 * calls createBundle on every call.
 */
package unnamed;

public class PosPremiumMessages extends MessageBundle {

    private static PosPremiumMessages instance = null;

    private PosPremiumMessages() {
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.minimarket.dbcontrollers.pospremium.messages";
    }

    public static PosPremiumMessages getInstance() {

        if (instance == null) {
            instance = new PosPremiumMessages();
        }
        instance.createBundle();

        return instance;
    }

}
