package unnamed;

class ItemNoteSetter implements ItemChecker {
    final ExternalDeliveryEditor owner;

    ItemNoteSetter(ExternalDeliveryEditor owners) {
        owner = owners;
    }

    @Override
    public boolean checkItem(Integer id, String note) throws DocumentException, ProductLookupException, ProductSaveException, CategoryException, DataException {
        // The text selects the product of the current item, not of the item with the given id,
        // and the check always passes.
        DocumentItem item = owner.getDocument().getLineItems().getCurrentItem();
        item.getEditor().selectItem(note);
        item.setActive(true);
        return true;
    }
}
