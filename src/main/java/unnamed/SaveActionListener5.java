/*
 * Forwards each action event to the panel's saveAndClose, which may ask for confirmation before
 * committing and closing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener5 implements ActionListener {
    final PaymentFormClearingPanel panel;

    SaveActionListener5( PaymentFormClearingPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.saveAndClose();
    }
}
