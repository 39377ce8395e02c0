/*
 * Shows the error description from the receipt's last operation result in an error dialog with a
 * localized title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorShowListener implements ActionListener {

    final GastroReceiptPanel owner;

    ErrorShowListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), owner.receipt.getLastResult().getError().getDescription());
    }
}
