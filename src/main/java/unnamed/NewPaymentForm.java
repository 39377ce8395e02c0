/*
 * Edits a form that is not yet in the PaymentFormList: a blank form from PaymentFormFactory with
 * its own controller, to which nearly every call is forwarded. save lets the controller save
 * first, then rejects the form if any listed form has the same name ignoring case. Otherwise it
 * adds the form, re-sorts the list by name and raises owner.changed.
 */
package unnamed;

import java.util.Collections;

class NewPaymentForm implements PaymentFormEditor3 {

    private PaymentForm3 form;
    private PaymentFormEditor3 base;

    final PaymentFormList owner;

    NewPaymentForm(PaymentFormList paymentFormList) {
        this.owner = paymentFormList;
        // The new form enters owner.forms only in save, so closing the dialog without saving
        // leaves the list as it was.
        this.form = PaymentFormFactory.createEmptyForm();
        this.base = PaymentFormFactory.createFormController(this.form, owner.readOnlyList, owner.cardAllowed, owner.cardProviders, owner.cardTypes);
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

        base.save();

        // Sprawdź czy nazwa nie występuje w liście
        for (int i = 0; i < owner.forms.size(); i++) {
            if (owner.forms.get(i).getName().compareToIgnoreCase(this.form.getName()) == 0) {
                throw new PaymentFormEditingException(PaymentFormEditingErrorCode.PAYMENTFORM_NAME_ALREADY_EXISTS);
            }
        }

        owner.forms.add(this.form);
        // Sorting right after the add keeps owner.forms in case-insensitive name order.
        Collections.sort(owner.forms, new PaymentFormNameComparator(owner));
        owner.changed = true;
    }

    @Override
    public boolean isModified() {
        return base.isModified();
    }

    @Override
    public boolean isNew() {
        return owner.changed;
    }

    @Override
    public void reset() {
        owner.changed = false;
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
    public boolean isReadOnly() {
        // Read-only state comes from the controller here, whereas IndexedPaymentForm reports
        // owner.readOnlyList.
        return base.isReadOnly();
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
    public void setSelected(boolean state) {
        base.setSelected(state);
    }

    @Override
    public Value2 getData() {
        return base.getData();
    }
}
