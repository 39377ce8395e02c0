package unnamed;

/**
 * Discount level list: editors of the levels by index, adding, deleting and committing changes.
 */
public interface PaymentContext {
    PaymentSet getList();
    int editLevelNumber(int counter) throws CustomerEditingException;
    AmountHolder openEditor(int index, boolean flag) throws CustomerEditingException;
    void deleteLevel(int position) throws CustomerEditingException;
    AmountHolder createEditor() throws CustomerEditingException;
    void commitChanges();
    boolean isReadOnly();
}
