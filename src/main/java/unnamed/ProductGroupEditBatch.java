package unnamed;

/**
 * Creates a new product group for a list editor: changes go to a draft of an empty group, which is
 * added to the list's source on commit.
 */
class ProductGroupEditBatch implements Printout {

    private final ProductGroupListEditor owner;
    private final SaleLine5 group;
    private final Printout draft;

    ProductGroupEditBatch(ProductGroupListEditor owner) {
        this.owner = owner;
        this.group = ComponentFactory4.createEmptyContainer();
        this.draft = ComponentFactory4.createWrapper(group, true);
    }

    public String getName() {
        return draft.getName();
    }

    public void setName(String name) {
        draft.setName(name);
    }

    public void discard() {
        draft.discard();
    }

    public void commit() throws ProductSaveException {
        draft.commit();
        try {
            owner.items.addItem(group);
            owner.modified = true;
        } catch (ProductLoadException ex) {
            throw new ProductSaveException(ex.getMessage(), "", ex);
        }
    }

    public boolean isCommitted() {
        return draft.isCommitted();
    }

    public boolean isNew() {
        return draft.isNew();
    }

    public String getExternalId() {
        return draft.getExternalId();
    }

    public void setExternalId(String text) {
        draft.setExternalId(text);
    }

    public boolean isHiddenOnPanels() {
        return draft.isHiddenOnPanels();
    }
}
