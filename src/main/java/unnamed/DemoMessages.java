/*
 * Provides one shared message bundle for the demo service, looked up by the name returned from
 * getBundleNameJar.
 */
package unnamed;

public class DemoMessages extends MessageBundle {

    private static DemoMessages instance = null;

    private DemoMessages() {
    }

    public static DemoMessages getInstance() {
		if (instance == null) {
            instance = new DemoMessages();
        }
        // createBundle runs on every getInstance call, not only when the instance is first
        // created.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.giftcards.demo.messages";
    }

}
