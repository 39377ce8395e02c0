package unnamed;

/**
 * Selects the selected-assortments radio, enables the assortments button and disables the
 * warehouses button, reaching the panel through the action's key handler.
 */
class SelectAssortmentsRunnable implements Runnable {

    final SelectAssortmentsKeyAction action;

    SelectAssortmentsRunnable(SelectAssortmentsKeyAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.keyHandler.panel.selectedAssortmentsRadio.setSelected(true);
        action.keyHandler.panel.assortmentsButton.setEnabled(true);
        action.keyHandler.panel.warehousesButton.setEnabled(false);
    }
}
