package unnamed;

/**
 * Edits the product group at one row of a list editor, or a new empty group: changes go to a
 * draft of the group and are saved to (or, for a new group, added to) the list's source on commit.
 */
class ProductGroupItemEditor implements Printout {

    private final ProductGroupListEditor owner;
    private final SaleLine5 group;
    private final Printout draft;

    ProductGroupItemEditor(ProductGroupListEditor owner) {
        this.owner = owner;
        this.group = ComponentFactory4.createEmptyContainer();
        this.draft = ComponentFactory4.createWrapper(group, true);
    }

    ProductGroupItemEditor(ProductGroupListEditor owner, int row) throws CodeGroupException, ProductLoadException, CategoryException {
        this.owner = owner;
        this.group = owner.items.getItem(owner.items.getCodeAt(row));
        this.draft = ComponentFactory4.createWrapper(group, false);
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
