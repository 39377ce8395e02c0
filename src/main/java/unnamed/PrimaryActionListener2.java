/*
 * Moves the invoice panel's selection back one step by calling selectPrevious on each action
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener2 implements ActionListener {
    PrimaryActionListener2(InvoicePanel invoicePanel) {
        this.owner = invoicePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.selectPrevious();
    }

    final InvoicePanel owner;
}
