/*
 * Edits a unit through a working copy and writes the changes back to the original only on save.
 * The precision model shares this editor and changes the working copy, so getName and the
 * precision shown reflect unsaved edits.
 */
package unnamed;

class UnitNameEditorImpl implements UnitNameEditor3 {
    private boolean saved = false;
    UnitName workingCopy = null;
    private UnitName original = null;
    private IndexedSelector precisionModel = null;
    private boolean nameEditable = false;

    UnitNameEditorImpl(UnitName original, boolean nameEditable) {
        this.nameEditable = nameEditable;
        this.original = original;
        // copy(true) keeps the original's identifier on the working copy instead of the fresh one
        // a plain copy gets.
        this.workingCopy = original.copy(true);
    }

    // implementacja interfejsu UnitNameEditor3
    // ---------------------------------------------------------------------------------------
    @Override
    public synchronized String getName() {
        return new String(workingCopy.getName());
    }

    @Override
    public synchronized void setName(String name) {
        workingCopy.setName(name);
    }

    @Override
    public IndexedSelector getPrecisionModel() {
        // Created once and then reused, so every caller shares a single PrecisionModel.
        if (precisionModel == null) {
            precisionModel = new PrecisionModel(this);
        }
        return precisionModel;
    }

    @Override
    public void cancel() {
        saved = false;
    }

    @Override
    public synchronized void save() {
        original.setName(workingCopy.getName());
        original.setPrecision(workingCopy.getPrecision());
        // The external id is copied back only when the editor was built with nameEditable set to
        // true.
        if (isNameEditable()) {
            original.setExternalId(workingCopy.getExternalId());
        }
        saved = true;
    }

    @Override
    public boolean isSaved() {
        return saved;
    }

    @Override
    public String getExternalId() {
        return workingCopy.getExternalId();
    }

    @Override
    public boolean isNameEditable() {
        return nameEditable;
    }

    @Override
    public void setExternalId(String externalId) {
        workingCopy.setExternalId(externalId);
    }
}
