/*
 * Holds one lazily created MessageBundle instance for looking up strings by key.
 */
package unnamed;

public class Messages11 extends MessageBundle {

    private static Messages11 instance = null;

    private Messages11() {
    }

    public static Messages11 getInstance() {
        if (instance == null) {
            instance = new Messages11();
        }
        // createBundle runs on every getInstance call, not only when the instance is first made.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.utilities.swing.cardpanels2.messages";
    }
}
