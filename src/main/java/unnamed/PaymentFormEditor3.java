/*
 * An editing session for a single payment form. The name and title setters and save may reject
 * input with PaymentFormEditingException, a modified flag tracks changes, and the name, code and
 * description fields are exposed as IndexedSelector objects.
 */
package unnamed;

public interface PaymentFormEditor3 {
    Value2 getData();

    String getTitle();

    void setTitle(String newTitle) throws PaymentFormEditingException;

    boolean isModified();

    void setModified(boolean newModified);

    IndexedSelector getNameField();

    void reset();

    void save() throws PaymentFormEditingException;

    boolean isNew();

    boolean isReadOnly();

    String getName();

    void setName(String newName) throws PaymentFormEditingException;

    IndexedSelector getCodeField();

    IndexedSelector getDescriptionField();

    boolean isValid();

    boolean isDeletable();

    boolean isEditable();

    void setSelected(boolean selected);
}
