/*
 * Adapts the acceptance panel to ToolbarHost. It hands back the panel's assembled main panel, and
 * it switches off both date pickers by reaching into the panel's package-private fields.
 */
package unnamed;

import javax.swing.JPanel;

class AcceptancePanelHandle implements ToolbarHost {

    final DeliveryCorrectionAcceptancePanel owner;

    AcceptancePanelHandle(DeliveryCorrectionAcceptancePanel owner) {
        this.owner = owner;
    }

    @Override
    public JPanel getPanel() {
        return this.owner.mainPanel;
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        this.owner.issueDatePicker.getSpinner().setEnabled(false);
        this.owner.issueDatePicker.getPickerButton().setEnabled(false);
        this.owner.deliveryDatePicker.getSpinner().setEnabled(false);
        this.owner.deliveryDatePicker.getPickerButton().setEnabled(false);
    }
}
