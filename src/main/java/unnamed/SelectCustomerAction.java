/*
 * Handles the panel's select button: asks for a customer when selection is enabled, and otherwise
 * shows a notice and refreshes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectCustomerAction implements ActionListener {

    final CustomerPanel2 owner;

    SelectCustomerAction(CustomerPanel2 aOwner) {
        owner = aOwner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if (owner.customerSelection.isEnabled()) {
                // A fresh updater is registered for each press and removed in finally, so only
                // selections reported during requestSelection reach the labels.
                CustomerInfoUpdater updater = new CustomerInfoUpdater(owner);
                owner.customerSelection.addListener(updater);
                try {
                    owner.customerSelection.requestSelection(new DocumentCreator(owner, owner.selectionRequired));
                } finally {
                    owner.customerSelection.removeListener(updater);
                }
            } else {
                // With selection disabled, the address and tax labels are cleared and the card
                // image is shown as if a customer were set.
                owner.nameValue.setText("Wybór klienta nie jest konieczny");
                owner.addressValue.setText("");
                owner.taxIdValue.setText("");
                owner.cardIcon.setIcon(owner.cardImage.getIcon(100, false));
                owner.callback.refresh();
            }
        } catch (Exception x) {
            // Any exception is only printed, and the button stays usable.
            x.printStackTrace();
        }
    }
}
