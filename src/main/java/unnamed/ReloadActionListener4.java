/*
 * Button handler that calls the invoice panel's deselectAll on each action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener4 implements ActionListener {

    final InvoicePanel panel;

    ReloadActionListener4(InvoicePanel invoicepanel) {
        panel = invoicepanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.deselectAll();
    }
}
