/*
 * Declares an indexed list of barcode formats: per-row getters, edit and add sessions handed back
 * as BarcodeFormatEditor, deletion, and saving or dropping the pending changes that isModified
 * reports.
 */
package unnamed;

/**
 * Edytowalna lista formatów kodów kreskowych: odczyt wierszy, edycja, dodanie, usunięcie oraz
 * zapis albo porzucenie zmian.
 */
public interface BarcodeFormatCollection {

    BarcodeFormatEditor startEdit(int index, boolean readonly) throws BarcodeFormatException;

    BarcodeFormatEditor startAdd() throws BarcodeFormatException;

    void deleteFormat(int index) throws BarcodeFormatException;

    int getCount();

    String getName(int index) throws BarcodeFormatException;

    String getPrefix(int index) throws BarcodeFormatException;

    String getPartTypeLabel(int index) throws BarcodeFormatException;

    String getPrecisionText(int index) throws BarcodeFormatException;

    /**
     * The row's database id, the same Value2 type as BarcodeFormat.getId.
     */
    Value2 getDbId(int index) throws BarcodeFormatException;

    boolean isModified();

    void save() throws BarcodeFormatException;

    void cancel();

    boolean isReadOnly();
}
