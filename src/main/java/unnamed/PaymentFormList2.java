package unnamed;

/**
 * Indexed list of payment forms; each index must lie between 0 and getCount() minus 1.
 */
public interface PaymentFormList2 {
    int getCount();

    Value2 getItem(int index);

    String getNameAt(int index);

    PaymentFormType getTypeAt(int index);

    boolean isDefaultAt(int index);

    /**
     * Opens an editor for the form at the given index, which may refuse it by throwing.
     */
    PaymentFormEditor3 openEditor(int index, boolean selectName) throws PaymentFormEditingException;

    void removeAt(int index) throws PaymentFormEditingException;

    PaymentFormEditor3 addNew() throws PaymentFormEditingException;

    boolean isEmpty();

    void refresh();

    void save() throws PaymentFormEditingException;

    boolean isDirty();
}
