/*
 * Exposes a DeliveryDocumentEditor4's main panel as a toolbar host and switches the editor's
 * header inputs on or off together.
 */
package unnamed;

import javax.swing.JPanel;

class ControlsEnabledPanelProvider implements ToolbarHost {

    final DeliveryDocumentEditor4 owner;

    ControlsEnabledPanelProvider(DeliveryDocumentEditor4 owner) {
        this.owner = owner;
    }

    @Override
    public JPanel getPanel() {
        return owner.mainPanel;
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        // Both the spinner and the picker button of each date input are toggled, so a disabled
        // date can neither be typed nor picked, and the supplier area follows the same flag.
        owner.issueDateInput.getSpinner().setEnabled(enabled);
        owner.issueDateInput.getPickerButton().setEnabled(enabled);
        owner.deliveryDateInput.getSpinner().setEnabled(enabled);
        owner.deliveryDateInput.getPickerButton().setEnabled(enabled);
        owner.supplierArea.setEnabled(enabled);
    }
}
