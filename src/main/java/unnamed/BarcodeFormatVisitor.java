package unnamed;

/**
 * Saver of category definitions for the category editor; isDirty tells whether the target has
 * unsaved changes.
 */
public interface BarcodeFormatVisitor {
    /**
     * Zapisuje definicję kategorii.
     * 
     * @param format Format
     */
    public void saveCategory(BarcodeFormatDefinition format) throws RecordException, BarcodeUiException;

    /**
     * Zwraca informację o tym, czy są niezapisane zmiany.
     */
    public boolean isDirty();
}
