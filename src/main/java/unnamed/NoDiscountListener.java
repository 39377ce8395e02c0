/*
 * Handles the no-discount button: stores mode 0 in the discount panel, the same value it starts
 * with, then calls setModal, which closes the attached dialog and resets the keypad.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoDiscountListener implements ActionListener {
    NoDiscountListener(InvoiceDiscountPanel invoiceDiscountPanel) {
        this.owner = invoiceDiscountPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.discountMode = 0;
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            this.owner.setModal(true);
        }
        catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }

    final InvoiceDiscountPanel owner;
}
