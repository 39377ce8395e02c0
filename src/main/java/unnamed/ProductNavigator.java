/*
 * TradeDocument view over a ProductSelection. Choosing a product by table row or by code builds a
 * Receipt14 from the catalog fields, stores it as the owner's selection and notifies the owner's
 * listeners. Adding items, clearing and refreshing do nothing, and no row can be removed.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ProductNavigator implements TradeDocument {

    final ProductSelection owner;

    ProductNavigator(ProductSelection owner) {
        this.owner = owner;
    }

    @Override
    public DeviceStore getDefaultSlot() {
        return owner.tree;
    }

    @Override
    public int getCount() {
        return -1;
    }

    @Override
    public boolean canSelectItem(int index) throws ProductLookupException, CategoryException {
        // The row index is mapped to a product id through the owner's table.
        Value2 code = owner.rows.getProductId(index);

        owner.selected = ComponentFactory4.createRunnerFromData(owner.catalog.getFields(code), owner.options, owner.filter, owner.context);
        owner.notifyListeners();
        return true;
    }

    @Override
    public Receipt14 getReceipt() {
        return owner.selected;
    }

    @Override
    public boolean isEmpty() {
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
    public void selectItem(String code) throws ProductLookupException, CategoryException {
        Value2[] barcodes = owner.catalog.find(code);
        // Only the first match is used; with no match the selection and listeners are left
        // untouched.
        if (barcodes.length > 0) {

            owner.selected = ComponentFactory4.createRunnerFromData(owner.catalog.getFields(barcodes[0]), owner.options, owner.filter, owner.context);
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
