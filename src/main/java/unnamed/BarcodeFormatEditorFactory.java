package unnamed;

/**
 * Tworzy edytor listy formatów kodów kreskowych dla podanego magazynu formatów.
 */
public class BarcodeFormatEditorFactory {

    private BarcodeFormatEditorFactory() {}

    public static BarcodeFormatCollection create(BarcodeFormatStore store) throws BarcodeFormatException {
        return new BarcodeFormatList2(store);
    }

    /** Nowy format kodu, jeszcze nie zapisany. */
    public static BarcodeFormat createFormat() {
        return new WeightedBarcodeFormat();
    }

    /** Format kodu odczytany z rekordu BarcodeFormat. */
    public static BarcodeFormat createFormat(FieldAccessor record) throws DataException {
        return new WeightedBarcodeFormat(record);
    }

    /** Edytor formatu; zmiany trafiają do formatu dopiero przy commit. */
    public static BarcodeFormatEditor createEditor(BarcodeFormat format) {
        return new BarcodeFormatPresenter(format);
    }

    /**
     * Model of the format list table; a column is shown only when its title is not blank.
     */
    public static javax.swing.table.TableModel createTableModel(BarcodeFormatCollection formats,
            String displayFormatTitle, String interpretationTitle, String precisionTitle, String nameTitle) {
        return new BarcodeFormatTableModel(formats, displayFormatTitle, interpretationTitle, precisionTitle, nameTitle);
    }
}
