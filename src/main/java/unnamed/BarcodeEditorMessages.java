/*
 * Lazily created single instance of the barcode format editor texts, loaded from the bundle named
 * by getBundleNameJar.
 */
package unnamed;

/**
 * Texts of the barcode format editor.
 */
public class BarcodeEditorMessages extends MessageBundle {

    private static BarcodeEditorMessages instance = null;

    private BarcodeEditorMessages() {
    }

    /**
     * Pobierz instancje singletona.
     *
     * @return instancja
     */
    public static BarcodeEditorMessages getInstance() {
        if (instance == null) {
            instance = new BarcodeEditorMessages();
        }
        // createBundle runs on every getInstance call, not only when the instance is first made.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.retail.barcodeformat.messages";
    }
}
