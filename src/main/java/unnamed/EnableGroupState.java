/*
 * Toolbar host for the correction view: it returns the view's content panel and enables the
 * delivery date spinner and picker only when the view's useNightPrices flag is set; the issue date
 * controls stay disabled.
 */
package unnamed;

import javax.swing.JPanel;

class EnableGroupState implements ToolbarHost {
    final InternalDeliveryCorrectionView owner;

    EnableGroupState(InternalDeliveryCorrectionView owner) {
        this.owner = owner;
    }

    @Override
    public JPanel getPanel() {
        return owner.contentPanel;
    }

    @Override
    public void setActionsEnabled(boolean visible) {
        owner.deliveryDateField.getSpinner().setEnabled(owner.useNightPrices);
        owner.deliveryDateField.getPickerButton().setEnabled(owner.useNightPrices);

        owner.issueDateField.getSpinner().setEnabled(false);
        owner.issueDateField.getPickerButton().setEnabled(false);
    }
}
