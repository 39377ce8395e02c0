/*
 * Moves the invoice panel's selection forward one step by calling selectNext on each action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener3 implements ActionListener {
    SecondaryActionListener3(InvoicePanel invoicePanel) {
        this.owner = invoicePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.selectNext();
    }

    final InvoicePanel owner;
}
