/*
 * Keeps one lazily created UiMessages bundle for UI texts. getInstance calls createBundle on every
 * call, not only when the instance is created.
 */
package unnamed;

public class UiMessages extends MessageBundle {
    private static UiMessages instance = null;

    private UiMessages() {
}

    public static UiMessages getInstance() {
        if (instance == null) {
            instance = new UiMessages();
        }
        instance.createBundle();

        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.minimarket.ui.messages";
    }
}
