package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that removes the owner's current table number from its table selector, then
 * reloads the receipts.
 */
class ItemRemoveListener implements ActionListener {
    final GastroReceiptListView owner;

    ItemRemoveListener(GastroReceiptListView owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The removal must come before the reload so that the reloaded list no longer shows the
        // table.
        owner.tableSelector.removeTable(owner.tableNumber);
        owner.reloadReceipts();
    }
}
