/*
 * SelectionSource2 over a product table. supplyTo hands each consumer the same lazily created
 * ProductNavigator, which builds the selected Receipt14 and calls notifyListeners to pass it to
 * every registered listener. The selection fields are package-private so that the navigator can
 * write them.
 */
package unnamed;

import java.util.ArrayList;

public class ProductSelection extends AbstractPlaceholder implements SelectionSource2 {

    private ArrayList listeners = new ArrayList();

    Logger2 context = null;
    DeviceStore tree = null;
    ProductTable3 rows = null;
    ArticleLookup filter = null;
    BarcodeFormatStore options = null;
    Importer catalog = null;
    Receipt14 selected = null;

    /**
     * Created on the first supplyTo and reused afterward.
     */
    private ProductNavigator navigator = null;

    @Override
    public void supplyTo(NavigatorConsumer sink) {
        sink.accept(getNavigator());
    }

    private ProductNavigator getNavigator() {
        if (this.navigator == null) {
            this.navigator = new ProductNavigator(this);
        }
        return navigator;
    }

    public ProductSelection(DeviceStore tree, Importer catalog, BarcodeFormatStore options, ArticleLookup filter, Logger2 context) {
        this.context = context;
        this.tree = tree;
        // The row table is taken from the tree once, at construction.
        this.rows = this.tree.getTable();

        this.catalog = catalog;
        this.filter = filter;
        this.options = options;
    }

    @Override
    public void addListener(SelectionListener2 listener) {
        // A listener that is already present, by equals, is not added again.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(SelectionListener2 listener) {
        listeners.remove(listener);
    }

    final void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            SelectionListener2 listener = (SelectionListener2) listeners.get(i);
            listener.onSelected(selected);
        }
    }

}
