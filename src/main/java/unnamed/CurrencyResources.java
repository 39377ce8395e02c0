/*
 * Single lazily created message bundle; getInstance calls createBundle again on every call, and
 * the bundle name is the fixed package path below.
 */
package unnamed;

public class CurrencyResources extends MessageBundle {

    private static CurrencyResources instance = null;

    private CurrencyResources() {
        super();
    }

    public static CurrencyResources getInstance() {
        if (instance == null) {
            instance = new CurrencyResources();
        }
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.retail.currency.messages";
    }
}
