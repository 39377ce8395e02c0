/*
 * Toolbar host for the correction view: it returns the view's content panel and, whatever flag is
 * passed, disables the spinner and picker button of both the delivery and issue date fields.
 */
package unnamed;

import javax.swing.JPanel;

class DisableGroupState implements ToolbarHost {
    final InternalDeliveryCorrectionView owner;

    DisableGroupState(InternalDeliveryCorrectionView owner) {
        this.owner = owner;
    }

    @Override
    public JPanel getPanel() {
        return owner.contentPanel;
    }

    @Override
    public void setActionsEnabled(boolean visible) {
        owner.deliveryDateField.getSpinner().setEnabled(false);
        owner.deliveryDateField.getPickerButton().setEnabled(false);

        owner.issueDateField.getSpinner().setEnabled(false);
        owner.issueDateField.getPickerButton().setEnabled(false);
    }
}
