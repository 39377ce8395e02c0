/*
 * Lazily created singleton message bundle whose resource name is fixed by getBundleNameJar.
 */
package unnamed;

public class ScaleMessages extends MessageBundle {

    private static ScaleMessages instance = null;

    private ScaleMessages() {
    }

    public static ScaleMessages getInstance() {
        if (instance == null) {
            instance = new ScaleMessages();
        }
        // createBundle runs on every getInstance call, not only on the first one.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.labelscale.messages";
    }

}
