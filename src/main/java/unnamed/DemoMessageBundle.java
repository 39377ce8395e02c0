/*
 * A lazily created single shared bundle for the demo service's texts; getInstance calls
 * createBundle on every call, not only when the instance is first created.
 */
package unnamed;

public class DemoMessageBundle extends MessageBundle {

    private DemoMessageBundle() {
    }

    private static DemoMessageBundle instance = null;

    public static DemoMessageBundle getInstance() {
        if (instance == null) {
            instance = new DemoMessageBundle();
        }
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.coupons.demo.messages";
    }
}
