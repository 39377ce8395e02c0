/*
 * Loads payment forms from a RefreshableView into a list sorted by name comparator, then hands out
 * editors by index, removes forms and creates new ones. Removed forms that already have stored
 * details are queued, and save sends each to the store's validateItem before passing every
 * remaining form's currency to validateCurrency. The changed flag is set by a removal or a save,
 * cleared by refresh, and reported by isEmpty. isDirty returns the listReadOnly flag, which blocks
 * addNew, removeAt and opening an editor for editing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

class PaymentFormList implements PaymentFormList2 {
    boolean changed = false;
    boolean readOnlyList = false;
    ArrayList<PaymentForm3> forms = new ArrayList<>();
    /**
     * Forms removed from the list that already have stored details; save sends each to the store
     * and then empties this queue.
     */
    private ArrayList deleted = new ArrayList();
    private PaymentFormChangeListener store = null;
    private boolean listReadOnly = false;
    boolean cardAllowed = false;
    PaymentMethod2[] cardProviders = null;
    Service2[] cardTypes = null;

    PaymentFormList(RefreshableView source, PaymentFormChangeListener store, boolean listReadOnly, boolean readOnlyList, boolean cardAllowed, PaymentMethod2[] cardProviders, Service2[] cardTypes) throws PaymentFormLoadException {
        try {
            // Reads the view to its end, one form per row; a DataException aborts construction,
            // wrapped in PaymentFormLoadException.
            while (source.next()) {
                PaymentForm3 form = PaymentFormFactory.createFormFromSource(source.getModel());
                this.forms.add(form);
            }
        } catch (DataException ex) {
            throw new PaymentFormLoadException("B\u0142\u0105d podczas odczytu iteratora form p\u0142atno\u015bci", ex);
        }

        // Sorting runs before the fields below are set, so the comparator, which receives this
        // list, sees them still at their defaults.
        Collections.sort(this.forms, new PaymentFormNameComparator(this));
        this.store = store;
        this.listReadOnly = listReadOnly;
        this.readOnlyList = readOnlyList;
        this.cardAllowed = cardAllowed;
        this.cardProviders = cardProviders;
        this.cardTypes = cardTypes;
    }

    @Override
    public PaymentFormEditor3 openEditor(int index, boolean forEditing) throws PaymentFormEditingException {
        // The read-only checks apply only when opening for editing; opening just to view needs
        // only an index within range.
        if (forEditing) {
            if (this.isDirty()) {
                throw new PaymentFormEditingException(PaymentFormEditingErrorCode.PAYMENTFORM_LIST_IS_READ_ONLY);
            }

            if (this.isItemReadOnly(index)) {
                throw new PaymentFormEditingException(PaymentFormEditingErrorCode.PAYMENTFORM_IS_READ_ONLY);
            }
        }

        // Index checks come after the read-only checks; isItemReadOnly only runs on an index
        // within the list.
        if (index >= 0 && index < this.forms.size()) {
            return new IndexedPaymentForm(this, index);
        } else {
            throw new PaymentFormEditingException(PaymentFormEditingErrorCode.PAYMENTFORM_NO_ITEM_SELECTED);
        }
    }

    @Override
    public void removeAt(int index) throws PaymentFormEditingException {
        // Checks run list-level first, then item-level, then bounds. An out-of-range index passes
        // isItemReadOnly as false and ends in NO_ITEM_SELECTED.
        if (this.isDirty()) {
            throw new PaymentFormEditingException(PaymentFormEditingErrorCode.PAYMENTFORM_LIST_IS_READ_ONLY);
        } else if (this.isItemReadOnly(index)) {
            throw new PaymentFormEditingException(PaymentFormEditingErrorCode.PAYMENTFORM_IS_READ_ONLY);
        } else if (index >= 0 && index < this.forms.size()) {
            // only forms already stored need deleting from the store
            if (!this.forms.get(index).getDetails().isNull()) {
                if (this.forms.get(index).isDefault()) {
                    throw new PaymentFormEditingException(PaymentFormEditingErrorCode.PAYMENTFORM_IS_READ_ONLY);
                }

                // Queued so that the next save sends it to the store.
                this.deleted.add((PaymentForm3) this.forms.get(index));
            }

            // Removal shifts later indexes down by one: removing index 1 from [A, B, C] leaves C
            // at index 1.
            this.forms.remove(index);
            this.changed = true;
        } else {
            throw new PaymentFormEditingException(PaymentFormEditingErrorCode.PAYMENTFORM_NO_ITEM_SELECTED);
        }
    }

    @Override
    public PaymentFormEditor3 addNew() throws PaymentFormEditingException {
        if (this.isDirty()) {
            throw new PaymentFormEditingException(PaymentFormEditingErrorCode.PAYMENTFORM_LIST_IS_READ_ONLY);
        } else {
            return new NewPaymentForm(this);
        }
    }

    @Override
    public boolean isEmpty() {
        // Returns the changed flag, not the form count; it is true after a removal or a save until
        // refresh clears it.
        return this.changed;
    }

    @Override
    public void refresh() {
        this.changed = false;
        this.fireChanged();
    }

    @Override
    public void save() throws PaymentFormEditingException {
        int index;
        // Deletions are sent first. A failure stops the save before the queue is cleared, so a
        // later save resends every queued item, including those already sent.
        for (index = 0; index < this.deleted.size(); ++index) {
            try {
                this.store.validateItem(((PaymentForm3) this.deleted.get(index)).getDetails());
                this.changed = true;
            } catch (PaymentFormSaveException ex) {
                throw new PaymentFormEditingException(PaymentFormEditingErrorCode.PAYMENTFORM_DB_DELETE_ERROR, ex);
            }
        }
        this.deleted.clear();

        // Then each remaining form's currency goes to the store in list order. A failure here
        // comes after the delete queue has already been cleared.
        for (index = 0; index < this.forms.size(); ++index) {
            try {
                this.store.validateCurrency(this.forms.get(index).getCurrency());
                this.changed = true;
            } catch (PaymentFormSaveException ex) {
                throw new PaymentFormEditingException(PaymentFormEditingErrorCode.PAYMENTFORM_DB_SAVE_ERROR, ex);
            }
        }

        this.fireChanged();
    }

    public void fireChanged() {
    }

    @Override
    public boolean isDirty() {
        return this.listReadOnly;
    }

    public boolean isItemReadOnly(int index) {
        // False for any index out of range, so callers must still check bounds on their own.
        return index >= 0 && index < this.forms.size() && this.forms.get(index).isDefault();
    }

    @Override
    public int getCount() {
        return this.forms.size();
    }

    @Override
    public Value2 getItem(int index) {
        return this.forms.get(index).getDetails().copy();
    }

    @Override
    public String getNameAt(int index) {
        return new String(this.forms.get(index).getName());
    }

    @Override
    public PaymentFormType getTypeAt(int index) {
        return this.forms.get(index).getMethod();
    }

    @Override
    public boolean isDefaultAt(int index) {
        // Reads the form's isOpenDrawer flag, not the isDefault flag that the read-only checks
        // use.
        return this.forms.get(index).isOpenDrawer();
    }
}
