/*
 * Hands out one shared message bundle instance, created on first request, which names the jar
 * bundle it loads.
 */
package unnamed;

public class DataExchangeMessages extends MessageBundle {

    private static DataExchangeMessages instance = null;

    private DataExchangeMessages() {
        super();
    }

    public static DataExchangeMessages getInstance() {
        if (instance == null) {
            instance = new DataExchangeMessages();
        }
        // createBundle runs on every getInstance call, not only the first.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.pcm72dataexchange.messages";
    }

}
