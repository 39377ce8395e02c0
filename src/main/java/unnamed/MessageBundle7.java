/*
 * Lazily created singleton message bundle with a fixed jar bundle name.
 */
package unnamed;

public class MessageBundle7 extends MessageBundle {

    private static MessageBundle7 INSTANCE = null;

    private MessageBundle7() {
        super();
    }

    public static MessageBundle7 getInstance() {
        if (INSTANCE == null) INSTANCE = new MessageBundle7();
        // createBundle runs on every getInstance call, not only when the instance is first
        // created.
        INSTANCE.createBundle();
        return INSTANCE;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.pcpos7.dataexchange.pcm72.messages";
    }
}
