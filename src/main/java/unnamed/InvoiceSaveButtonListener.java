/*
 * Save button handler: always runs beforePrint first, then chooses the path by the owner's mode
 * and change flags, the same test that picks the caption in updateSaveButtonText.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

class InvoiceSaveButtonListener implements ActionListener {
    final InvoiceDialogBase owner;

    InvoiceSaveButtonListener(InvoiceDialogBase owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.beforePrint();
        if (!owner.editMode) {
            owner.onSaveOnly();
        } else if (owner.headerChanged || owner.payerChanged || owner.paymentChanged || owner.buyerChanged || owner.accountChanged || owner.printed) {
            owner.onSaveAndPrint();
        } else {
            // Edit mode with no change and not printed: buildInvoice(false, true) runs, and any
            // Throwable, errors included, is logged as SEVERE on the host logger instead of
            // propagating.
            try {
                owner.buildInvoice(false, true);
            } catch (Throwable ee) {
                owner.host.getLogger().log(Level.SEVERE, "Blad podczas wydruku faktury: " + ee.getMessage(), ee);
            }
        }
    }
}
