/*
 * Index-based access to a list of payment forms: reads throw PaymentFormLoadException, while
 * opening, adding, removing and saving throw PaymentFormEditingException. Editors for existing or
 * new forms are returned as PaymentFormEditor3.
 */
package unnamed;

public interface PaymentFormList2 {
    int getCount();

    Value2 getItem(int index) throws PaymentFormLoadException;

    String getNameAt(int index) throws PaymentFormLoadException;

    PaymentFormType getTypeAt(int index) throws PaymentFormLoadException;

    boolean isDefaultAt(int index) throws PaymentFormLoadException;

    PaymentFormEditor3 openEditor(int index, boolean selectName) throws PaymentFormEditingException;

    void removeAt(int index) throws PaymentFormEditingException;

    PaymentFormEditor3 addNew() throws PaymentFormEditingException;

    boolean isEmpty();

    void refresh();

    void save() throws PaymentFormEditingException;

    boolean isDirty();
}
