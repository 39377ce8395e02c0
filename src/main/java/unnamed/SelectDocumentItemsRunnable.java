package unnamed;

/**
 * Selects the document-items radio and disables both the assortments and warehouses buttons, but
 * only while that radio is enabled. Otherwise the key leaves the current choice unchanged.
 */
class SelectDocumentItemsRunnable implements Runnable {

    final SelectDocumentItemsKeyAction action;

    SelectDocumentItemsRunnable(SelectDocumentItemsKeyAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        if (action.keyHandler.panel.documentItemsRadio.isEnabled()) {
            action.keyHandler.panel.documentItemsRadio.setSelected(true);
            action.keyHandler.panel.assortmentsButton.setEnabled(false);
            action.keyHandler.panel.warehousesButton.setEnabled(false);
        }
    }
}
