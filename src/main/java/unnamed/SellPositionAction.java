/*
 * Adds the table's selected item to the receipt when the sale button fires, passing the panel's
 * fixed value along.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

/**
 * The sale button adds the item selected in the table to the receipt.
 */
class SellPositionAction implements ActionListener {

    final ReceiptProductPropertyPanel owner;

    SellPositionAction(ReceiptProductPropertyPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            owner.addSelectedItem(owner.fixed);
        } catch (ReceiptEditingException ree) {
            // A receipt-editing failure is only logged, and only when a product holder is set;
            // otherwise nothing is reported.
            if (owner.productHolder != null) {
                owner.productHolder.getLogger().log(Level.SEVERE, ree.getMessage());
            }
        }
    }
}
