/*
 * Edits the payment form stored at one position of a PaymentFormList, forwarding nearly every call
 * to a controller that PaymentFormFactory builds over that form. save adds a list-level rule: no
 * other form in owner.forms may carry the same name, ignoring case. After the controller saves,
 * the list is re-sorted by name and owner.changed is raised. isReadOnly, isNew and reset use the
 * owner's fields instead of the controller's.
 */
package unnamed;

import java.util.Collections;

class IndexedPaymentForm implements PaymentFormEditor3 {

    private PaymentForm3 form;
    private PaymentFormEditor3 base;
    private int index;

    final PaymentFormList owner;

    /**
     * idx must be a valid position in owner.forms, otherwise get throws IndexOutOfBoundsException;
     * the form object is looked up only here.
     */
    IndexedPaymentForm(PaymentFormList paymentFormList, int idx) {
        this.owner = paymentFormList;
        this.index = idx;
        this.form = owner.forms.get(this.index);
        this.base = PaymentFormFactory.createFormController(this.form, owner.readOnlyList, owner.cardAllowed, owner.cardProviders, owner.cardTypes);
    }

    @Override
    public Value2 getData() {
        return base.getData();
    }

    @Override
    public String getTitle() {
        return base.getTitle();
    }

    @Override
    public void setTitle(String value) throws PaymentFormEditingException {
        base.setTitle(value);
    }

    @Override
    public IndexedSelector getNameField() {
        return base.getNameField();
    }

    @Override
    public void save() throws PaymentFormEditingException {

        // Sprawdź czy nazwa już wystapiła
        for (int i = 0; i < owner.forms.size(); i++) {
            // The form's own slot is skipped so it does not clash with itself; e.g. editing "Visa"
            // at slot 0 with "VISA" at slot 2, i = 2 matches and save throws.
            if (i != this.index) {
                if (owner.forms.get(i).getName().compareToIgnoreCase(this.form.getName()) == 0) {
                    throw new PaymentFormEditingException(PaymentFormEditingErrorCode.PAYMENTFORM_NAME_ALREADY_EXISTS);
                }
            }
        }

        // Zapisz zmiany
        base.save();

        // Posortuj listę formularzy
        Collections.sort(owner.forms, new PaymentFormNameComparator(owner));

        // Reached only when every step above succeeded; a thrown exception leaves the flag
        // untouched.
        owner.changed = true;
    }

    @Override
    public boolean isModified() {
        return base.isModified();
    }

    @Override
    public void setModified(boolean value) {
        base.setModified(value);
    }

    @Override
    public String getName() {
        return base.getName();
    }

    @Override
    public void setName(String newVal) throws PaymentFormEditingException {
        base.setName(newVal);
    }

    @Override
    public IndexedSelector getCodeField() {
        return base.getCodeField();
    }

    @Override
    public boolean isReadOnly() {
        return owner.readOnlyList;
    }

    @Override
    public boolean isValid() {
        return base.isValid();
    }

    @Override
    public IndexedSelector getDescriptionField() {
        return base.getDescriptionField();
    }

    @Override
    public boolean isDeletable() {
        return base.isDeletable();
    }

    @Override
    public boolean isEditable() {
        return base.isEditable();
    }

    @Override
    public boolean isNew() {
        // Returns the list-wide changed flag, not a per-form state, so a save of any form in the
        // list makes this true.
        return owner.changed;
    }

    @Override
    public void reset() {
        owner.changed = false;
    }

    @Override
    public void setSelected(boolean state) {
        base.setSelected(state);
    }
}
