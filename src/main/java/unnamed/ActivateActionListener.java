/*
 * Button handler that asks an InvoicePanel to go modal, printing the stack trace of any
 * ProcessingException instead of passing it on.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActivateActionListener implements ActionListener {

    final InvoicePanel panel;

    ActivateActionListener(InvoicePanel invoicepanel) {
        panel = invoicepanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            panel.setModal(true);
        } catch (ProcessingException pe) {
            pe.printStackTrace();
        }
    }
}
