/*
 * Confirm-button handler that runs the panel's confirmAssign, which assigns the checked receipts
 * and closes the dialog on success.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmAssignListener implements ActionListener {

    final AssignReceiptsPanel panel;

    ConfirmAssignListener(AssignReceiptsPanel assignreceiptspanel) {
        this.panel = assignreceiptspanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.confirmAssign();
    }
}
