/*
 * Lazy singleton over the shared message bundle base class, pointed at this package's messages
 * bundle; each getInstance call runs createBundle again.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

public class MessageBundle extends unnamed.MessageBundle {
    private static MessageBundle instance = null;

    private MessageBundle() {
        super();
    }

    public static MessageBundle getInstance() {
        if(instance == null) {
            instance = new MessageBundle();
        }
        instance.createBundle();

        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.pcpos7.dataexchange.server.messages";
    }
}
