package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that opens the receipt merge dialog for the owner's current table, then reloads
 * the receipts.
 */
class ItemRemoveListener implements ActionListener {
    final GastroReceiptListView owner;

    ItemRemoveListener(GastroReceiptListView owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The merge must come before the reload so that the reloaded list no longer shows the
        // merged receipts.
        owner.tableSelector.openTableDialog(owner.tableNumber);
        owner.reloadReceipts();
    }
}
