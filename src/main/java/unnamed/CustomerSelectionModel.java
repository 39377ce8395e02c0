/*
 * Default customer selection. When enabled, requestSelection hands a lazily built
 * ReceiptSelectionHandler to the caller's listener. That handler resolves a customer from the
 * repository's view, stores it in selectedCustomer and calls notifySelected to inform every
 * registered listener. The handler reads and writes the package-private fields directly, so they
 * are the state the two classes share.
 */
package unnamed;

import java.util.ArrayList;

public class CustomerSelectionModel extends AbstractPlaceholder implements CustomerSelection2 {

// Variables:
    private ArrayList listeners = new ArrayList();
    Logger2 logger = null;
    CustomerRepository receiptSource = null;
    TransactionView2 receipt = null;
    ProductCatalog4 receiptBuilder = null;
    Customer2 selectedCustomer = null;
    private ReceiptSelectionHandler selectionHandler = null;
    private boolean enabled = true;

// Functions:
    @Override
    public void requestSelection(ReceiptSelectionListener anOn) {
        // When disabled the listener is never called, so the request ends silently.
        if (enabled) {
            anOn.onSelectionAvailable(getSelectionHandler());
        }
    }

    /**
     * One handler is created on first use and reused for all later requests.
     */
    private ReceiptSelectionHandler getSelectionHandler() {
        if (selectionHandler == null) {
            selectionHandler = new ReceiptSelectionHandler(this);
        }
        return selectionHandler;
    }

// Constructors:
    public CustomerSelectionModel(CustomerRepository aReceiptSource,
                                   ProductCatalog4 aReceiptBuilder,
                                   Logger2 aLogger) {
        logger = aLogger;
        receiptSource = aReceiptSource;
        // The view is fetched once here and kept for all later selections.
        receipt = receiptSource.getView();
        receiptBuilder = aReceiptBuilder;
    }

// Event methods:
    @Override
    public void addListener(CustomerSelectionListener yOn) {
        // Each listener is kept at most once; registering it again has no effect.
        if (listeners.contains(yOn) == false) {
            listeners.add(yOn);
        }
    }

    @Override
    public void removeListener(CustomerSelectionListener yOn) {
        listeners.remove(yOn);
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    final void notifySelected() throws CustomerException {
        // Listeners are called in registration order with the customer the handler stored just
        // before.
        for (int i = 0; i < listeners.size(); i++) {
            CustomerSelectionListener listener = (CustomerSelectionListener) listeners.get(i);
            listener.onCustomerSelected(selectedCustomer);
        }
    }
}
