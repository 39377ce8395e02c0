/*
 * Edits the form returned by sourceForm.setHidden(true) and writes its fields back onto the source
 * form only when save is called. The name, code and description selectors are created on first
 * request and cached, and each reads and writes the same edited form. save copies the payment
 * type, name and flags, then the code or the external id according to the payment method. The
 * checked flag is set by save and cleared by reset, and isNew reports it.
 */
package unnamed;

class PaymentFormEditor implements PaymentFormEditor3 {
    PaymentForm3 paymentForm = null;
    private PaymentForm3 sourceForm = null;
    private boolean checked = false;
    private IndexedSelector typeModel = null;
    private boolean cardEnabled = false;
    private boolean cardAllowed = false;
    PaymentMethod2[] cardProviders = null;
    Service2[] cardTypes = null;
    private IndexedSelector providerModel = null;
    private IndexedSelector cardTypeModel = null;

    PaymentFormEditor(PaymentForm3 sourceForm, boolean cardEnabled, boolean cardAllowed, PaymentMethod2[] cardProviders, Service2[] cardTypes) {
        this.sourceForm = sourceForm;
        this.cardEnabled = cardEnabled;
        this.cardAllowed = cardAllowed;
        this.cardProviders = cardProviders;
        this.cardTypes = cardTypes;
        // Every getter and setter below works on this returned form; the source form is written
        // only in save.
        this.paymentForm = this.sourceForm.setHidden(true);
    }

    @Override
    public Value2 getData() {
        return this.paymentForm.getDetails();
    }

    @Override
    public String getTitle() {
        return this.paymentForm.getName();
    }

    @Override
    public void setTitle(String title) throws PaymentFormEditingException {
        // Titles over 60 characters are rejected with TOO_LONG_NAME; null and shorter titles are
        // stored.
        if (title != null && title.length() > 60) {
            throw new PaymentFormEditingException(PaymentFormEditingErrorCode.TOO_LONG_NAME);
        } else {
            this.paymentForm.setName(title);
        }
    }

    @Override
    public IndexedSelector getNameField() {
        // Built once and then reused, so every caller shares one selector over this editor's form.
        if (this.typeModel == null) {
            this.typeModel = new PaymentTypeModel(this);
        }

        return this.typeModel;
    }

    @Override
    public void reset() {
        this.checked = false;
    }

    @Override
    public void save() {
        this.sourceForm.setName(this.paymentForm.getName());
        this.sourceForm.setMethod(this.paymentForm.getMethod());
        this.sourceForm.setActive(this.paymentForm.isOpenDrawer());
        // The description is copied only when isReadOnly, which returns the constructor's
        // cardEnabled flag, is true.
        if (this.isReadOnly()) {
            this.sourceForm.setDescription(this.paymentForm.getDescription());
        }

        // A card form keeps its code only when isValid holds, and gets an empty code otherwise. A
        // coupon form copies its external id and leaves the source code untouched. Every other
        // type gets an empty code.
        if (this.paymentForm.getMethod() == PaymentFormType.CARD) {
            if (this.isValid()) {
                this.sourceForm.setCode(this.paymentForm.getCode());
            } else {
                this.sourceForm.setCode("");
            }
        } else if (this.paymentForm.getMethod() == PaymentFormType.COUPON) {
            this.sourceForm.setExternalId(this.paymentForm.getExternalId());
        } else {
            this.sourceForm.setCode("");
        }

        this.sourceForm.setReadOnly(this.paymentForm.isReadOnly());
        // Marks the editor as saved; isNew reports this until reset clears it.
        this.checked = true;
    }

    @Override
    public boolean isNew() {
        return this.checked;
    }

    @Override
    public boolean isModified() {
        return this.paymentForm.isOpenDrawer();
    }

    @Override
    public void setModified(boolean modified) {
        this.paymentForm.setActive(modified);
    }

    @Override
    public String getName() {
        return this.paymentForm.getDescription();
    }

    @Override
    public boolean isReadOnly() {
        return this.cardEnabled;
    }

    @Override
    public void setName(String name) throws PaymentFormEditingException {
        // Values over 20 characters fail with TOO_LONG_EXT_ID; null and shorter values are stored
        // as the form's description.
        if (name != null && name.length() > 20) {
            throw new PaymentFormEditingException(PaymentFormEditingErrorCode.TOO_LONG_EXT_ID);
        } else {
            this.paymentForm.setDescription(name);
        }
    }

    @Override
    public boolean isValid() {
        // True only for card forms when card payments were allowed at construction; save uses this
        // to decide whether a card code is kept.
        if (this.cardAllowed && this.paymentForm.getMethod() == PaymentFormType.CARD) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isDeletable() {
        return this.paymentForm.getMethod() == PaymentFormType.COUPON;
    }

    @Override
    public boolean isEditable() {
        return this.paymentForm.isReadOnly();
    }

    @Override
    public void setSelected(boolean selected) {
        this.paymentForm.setReadOnly(selected);
    }

    @Override
    public IndexedSelector getCodeField() {
        if (this.providerModel == null) {
            this.providerModel = new ProviderModel(this);
        }

        return this.providerModel;
    }

    @Override
    public IndexedSelector getDescriptionField() {
        // Cached on first use in the same way as getNameField and getCodeField.
        if (this.cardTypeModel == null) {
            this.cardTypeModel = new CardTypeModel(this);
        }

        return this.cardTypeModel;
    }
}
