/*
 * Button handler that forwards each action event to the invoice panel's acceptInvoice and ignores
 * the event's own details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener2 implements ActionListener {

    final InvoicePanel panel;

    ApplyActionListener2(InvoicePanel invoicepanel) {
        panel = invoicepanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.acceptInvoice();
    }
}
