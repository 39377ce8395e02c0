/*
 * Forwards a payer button press to the owner dialog's onSelectPayer hook, which subclasses of
 * InvoiceDialogBase implement.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PayerSelectListener implements ActionListener {
    final InvoiceDialogBase owner;

    PayerSelectListener(InvoiceDialogBase owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.onSelectPayer();
    }
}
