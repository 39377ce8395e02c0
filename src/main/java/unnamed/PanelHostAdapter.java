/*
 * Lets toolbar code reach the form's main panel and switch the supplier and date controls on or
 * off together.
 */
package unnamed;

import javax.swing.JPanel;

class PanelHostAdapter implements ToolbarHost {

    final SupplierDeliveryDocument form;

    PanelHostAdapter(SupplierDeliveryDocument form) {
        this.form = form;
    }
    @Override
    public JPanel getPanel() {
        return form.mainPanel;
    }

    @Override
        public void setActionsEnabled(boolean actionsEnabled) {
            // Browse and date controls also need the parent view not to be read-only, while the
            // supplier area follows actionsEnabled alone. For example, enabling actions in a
            // read-only view leaves only the supplier area usable.
            form.browseSupplierButton.setEnabled(actionsEnabled && !form.parentView.isReadOnly());
            form.issueDatePicker.getSpinner().setEnabled(actionsEnabled && !form.parentView.isReadOnly());
            form.issueDatePicker.getPickerButton().setEnabled(actionsEnabled && !form.parentView.isReadOnly());
            form.supplierArea.setEditable(actionsEnabled);
            form.supplierArea.setFocusable(actionsEnabled);
        }
}
