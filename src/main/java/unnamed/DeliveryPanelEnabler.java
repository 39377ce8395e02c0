/*
 * Exposes the external delivery editor's main panel as a toolbar host and switches its header
 * inputs together: the supplier button, the spinner and picker button of both date fields, and the
 * document number area.
 */
package unnamed;

import javax.swing.JPanel;

class DeliveryPanelEnabler implements ToolbarHost {
    final ExternalDeliveryEditor owner;

    DeliveryPanelEnabler(ExternalDeliveryEditor owners) {
        owner = owners;
    }

    @Override
    public JPanel getPanel() {
        return owner.mainPanel;
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        owner.supplierButton.setEnabled(enabled);
        owner.issueDateField.getSpinner().setEnabled(enabled);
        owner.issueDateField.getPickerButton().setEnabled(enabled);
        owner.deliveryDateField.getSpinner().setEnabled(enabled);
        owner.deliveryDateField.getPickerButton().setEnabled(enabled);
        // The number area is made non-editable and non-focusable rather than disabled.
        owner.documentNumberArea.setEditable(enabled);
        owner.documentNumberArea.setFocusable(enabled);
    }
}
