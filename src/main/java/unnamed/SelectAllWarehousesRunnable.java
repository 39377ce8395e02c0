package unnamed;

/**
 * Selects the all-warehouses radio button and disables both the assortments and warehouses
 * buttons. It reaches the panel through the key handler, not through the action's own panel field.
 */
class SelectAllWarehousesRunnable implements Runnable {

    final SelectAllWarehousesKeyAction action;

    SelectAllWarehousesRunnable(SelectAllWarehousesKeyAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.keyHandler.panel.allWarehousesRadio.setSelected(true);
        action.keyHandler.panel.assortmentsButton.setEnabled(false);
        action.keyHandler.panel.warehousesButton.setEnabled(false);
    }
}
