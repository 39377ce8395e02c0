/*
 * Button handler that clamps the invoice panel's quantities and then has the panel's host lay
 * itself out again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener8 implements ActionListener {

    final InvoicePanel panel;

    RefreshActionListener8(InvoicePanel invoicepanel) {
        panel = invoicepanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.clampQuantities();
        panel.host.relayout();
    }
}
