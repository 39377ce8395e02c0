/*
 * Edits a deep copy of a sale line, so changes stay off the original until commit. commit writes
 * back the name and, only for a new group, the external id. discard does nothing, so dropping a
 * draft without committing leaves the original untouched.
 */
package unnamed;

class ProductGroupDraft implements Printout {

    private boolean committed=false;
    private SaleLine5 original = null;
    private SaleLine5 draft = null;
    private boolean isNew = false;
    
    ProductGroupDraft(SaleLine5 original, boolean isNew) {
        this.isNew=isNew;
        this.original = original;
        this.draft = original.copy(true);
    }

    public String getName() {
        return draft.getName();
    }

    public void setName(String name) {
        draft.setName(name);
    }

    public void discard() {
    }

    public void commit() {
        original.setName(draft.getName());
        if (isNew) original.setExternalId(draft.getExternalId());
        committed=true;
    }

    public boolean isCommitted() {
        return committed;
    }

    public String getExternalId() {
        return draft.getExternalId();
    }

    public boolean isNew() {
        return isNew;
    }

    public void setExternalId(String externalId) {
        draft.setExternalId(externalId);
    }

    public boolean isHiddenOnPanels() {
        return draft.isHiddenOnPanels();
    }

}
