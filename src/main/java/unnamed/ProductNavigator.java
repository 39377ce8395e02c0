package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Navigator for selection only; adding, clearing and removal do nothing.
 */
class ProductNavigator implements TradeDocument {

    final ProductSelection owner;

    ProductNavigator(ProductSelection owner) {
        this.owner = owner;
    }

    @Override
    public DeviceStore getStore() {
        return owner.tree;
    }

    @Override
    public int getCurrentIndex() {
        // Reports no current row even after a selection.
        return -1;
    }

    @Override
    public boolean selectIndex(int index) throws ProductLookupException, CategoryException, ProductQueryException {
        // index is the row index in the store's rows; the selected item is built from that row's
        // code.
        Value2 code = owner.rows.getProductId(index);

        owner.selected = ComponentFactory4.createRunnerFromData(owner.catalog.toRecord(code), owner.options, owner.filter, owner.context);
        owner.notifyListeners();
        // Always returns true; a failed lookup throws instead.
        return true;
    }

    @Override
    public Receipt14 getCurrentItem() {
        return owner.selected;
    }

    @Override
    public boolean isEmpty() {
        // Empty just means nothing has been selected yet.
        if (owner.selected == null) {
            return true;
        }
        return false;
    }

    @Override
    public void addItem(String name, INumber quantity, boolean negative) {
    }

    @Override
    public void clear() {
    }

    @Override
    public void selectByCode(String code) throws ProductLookupException, CategoryException, ProductQueryException {
        Value2[] barcodes = owner.catalog.lookup(code);
        // When several records match the code the first one wins; no match leaves the selection
        // and notifies nobody.
        if (barcodes.length > 0) {

            owner.selected = ComponentFactory4.createRunnerFromData(owner.catalog.toRecord(barcodes[0]), owner.options, owner.filter, owner.context);
            owner.notifyListeners();
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean canRemoveItem(int row) {
        return false;
    }

}
