/*
 * Handles the whole-invoice discount button: sets the discount panel's mode to 2 and then calls
 * setModal, which closes the attached dialog and resets the keypad.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WholeInvoiceDiscountListener implements ActionListener {
    WholeInvoiceDiscountListener(InvoiceDiscountPanel invoiceDiscountPanel) {
        this.owner = invoiceDiscountPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.discountMode = 2;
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
