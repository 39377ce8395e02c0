/*
 * Keeps one shared message bundle for the card reader texts. getInstance creates it on first use
 * and calls createBundle on every call before returning it.
 */
package unnamed;

public class MsrMessages
extends MessageBundle {
    private static MsrMessages instance = null;

    private MsrMessages() {
    }

    public static MsrMessages getInstance() {
        if (instance == null) {
            instance = new MsrMessages();
        }
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.msrreader.messages";
    }
}
