/*
 * Routes a buyer button press to the owner dialog: onEdit when its editMode flag is set, onCreate
 * otherwise, reading the flag anew at each press.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuyerButtonListener implements ActionListener {
    final InvoiceDialogBase owner;

    BuyerButtonListener(InvoiceDialogBase owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.owner.editMode) {
            this.owner.onEdit();
        } else {
            this.owner.onCreate();
        }
    }
}
