package unnamed;

/**
 * Selects the all-products radio and disables both the assortments and warehouses buttons,
 * reaching the panel through the action's key handler.
 */
class SelectFullModeRunnable implements Runnable {

    final SelectFullModeKeyAction action;

    SelectFullModeRunnable(SelectFullModeKeyAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.keyHandler.panel.allProductsRadio.setSelected(true);
        action.keyHandler.panel.assortmentsButton.setEnabled(false);
        action.keyHandler.panel.warehousesButton.setEnabled(false);
    }
}
