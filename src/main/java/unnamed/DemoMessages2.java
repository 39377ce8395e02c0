/*
 * Lazily created singleton message bundle whose resources come from the base name returned below.
 */
package unnamed;

public class DemoMessages2 extends MessageBundle {

    private static DemoMessages2 instance = null;

    private DemoMessages2() {
    }

    public static DemoMessages2 getInstance() {
        if (instance == null) {
            instance = new DemoMessages2();
        }
        // Runs on every call, not only when the instance is first made.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.prepaid.devices.demo.messages";
    }

}
