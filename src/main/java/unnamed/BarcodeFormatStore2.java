package unnamed;

/**
 * Store of barcode formats addressed by index, with change tracking and save.
 */
public interface BarcodeFormatStore2 {
    /**
     * Dodaje subskrybenta zmian.
     */
    public void addCallback(ChangeCallback callback);

    public int count();

    /**
     * Pobiera nazwę formatu kodów o zadanym numerze.
     */
    public String getName(int formatIndex);

    /**
     * Pobiera opis formatu o zadanym numerze.
     */
    public String getLabel(int formatIndex);

    /**
     * Otwiera format kodów do edycji.
     */
    public BarcodeFormatList getFormat(int formatIndex, boolean forceReadonly) throws BarcodeUiException;

    /**
     * Pobiera identyfikator formatu kodów.
     */
    public Value2 getId(int formatIndex) throws BarcodeUiException;

    /**
     * Usuwa wskazany format.
     */
    public void removeFormat(int formatIndex) throws BarcodeUiException;

    public String getTitle(int i) throws BarcodeUiException;

    public BarcodeFormatList getCurrentFormat() throws BarcodeUiException;

    /**
     * Informacja o tym, czy zmodyfikowano kolekcję.
     */
    public boolean hasChanges();

    /**
     * Zapisuje formaty.
     */
    public void save();

    /**
     * Zwraca informację o tym, czy list formatów nie można edytować.
     */
    public boolean isReadOnly();
}
