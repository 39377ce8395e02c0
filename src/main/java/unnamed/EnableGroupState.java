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

    /**
     * The argument is ignored: the delivery date follows the night prices flag and the issue date
     * is always disabled.
     */
    @Override
    public void setActionsEnabled(boolean visible) {
        owner.deliveryDateField.getContentComponent().setEnabled(owner.useNightPrices);
        owner.deliveryDateField.getComponent2().setEnabled(owner.useNightPrices);

        owner.issueDateField.getContentComponent().setEnabled(false);
        owner.issueDateField.getComponent2().setEnabled(false);
    }
}
