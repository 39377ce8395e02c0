/*
 * Forwards a press of the fuel information button, where InvoiceDialogBase attaches it, to the
 * owner's onTaxInfo hook.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaxInfoListener implements ActionListener {
    final InvoiceDialogBase owner;

    TaxInfoListener(InvoiceDialogBase owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.onTaxInfo();
    }
}
