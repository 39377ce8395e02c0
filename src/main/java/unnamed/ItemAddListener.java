package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that moves the receipts of the owner's current table to another table, then
 * reloads the receipts.
 */
class ItemAddListener implements ActionListener {
    final GastroReceiptListView owner;

    ItemAddListener(GastroReceiptListView owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The move must come before the reload so that the reloaded list reflects it.
        owner.tableSelector.moveReceipts(owner.tableNumber);
        owner.reloadReceipts();
    }
}
