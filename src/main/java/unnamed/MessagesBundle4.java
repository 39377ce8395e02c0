/*
 * Keeps one lazily created MessageBundle whose bundle name is the fixed resource path below;
 * getInstance calls createBundle on every call, not just the first.
 */
package unnamed;

/**
 * Resources package for TStoreChainClientService
 */
public class MessagesBundle4 extends MessageBundle {

    private static MessagesBundle4 instance = null;

    private MessagesBundle4() {
    }

    public static MessagesBundle4 getInstance() {
        if (instance == null) {
            instance = new MessagesBundle4();
        }
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.retail.storechainclient.messages";
    }
}
