package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that adds the owner's current table number to its table selector, then reloads
 * the receipts.
 */
class ItemAddListener implements ActionListener {
    final GastroReceiptListView owner;

    ItemAddListener(GastroReceiptListView owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The add must come before the reload so that the reloaded list reflects it.
        owner.tableSelector.addTable(owner.tableNumber);
        owner.reloadReceipts();
    }
}
