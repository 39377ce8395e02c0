/*
 * Forwards a button press to the hose dialog's confirmSelection, which stores the selected row or
 * shows a message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener10 implements ActionListener {
    final HoseSelectDialog dialog;

    ConfirmListener10(HoseSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.confirmSelection();
    }
}
