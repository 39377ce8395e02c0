/*
 * Action listener for the receipt rules panel: each action calls setModal(false), which closes the
 * panel's view and resets the keypad; a ProcessingException is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseReceiptRulesListener implements ActionListener {
    final ReceiptRulesPanel panel;

    CloseReceiptRulesListener(ReceiptRulesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            panel.setModal(false);
        } catch (ProcessingException pe) {
            pe.printStackTrace();
        }
    }
}
