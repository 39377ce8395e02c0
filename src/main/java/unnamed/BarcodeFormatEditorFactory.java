package unnamed;

/**
 * Tworzy edytor listy formatów kodów kreskowych dla podanego magazynu formatów.
 */
public class BarcodeFormatEditorFactory {

    private BarcodeFormatEditorFactory() {}

    public static BarcodeFormatCollection create(BarcodeFormatStore store) throws BarcodeFormatException {
        return new BarcodeFormatList2(store);
    }
}
