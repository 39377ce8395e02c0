/*
 * Cancel-button handler: closes the assignment dialog through setModal(true) and swallows its
 * ProcessingException, so a click never raises an error.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAssignListener implements ActionListener {

    final AssignReceiptsPanel panel;

    CancelAssignListener(AssignReceiptsPanel assignreceiptspanel) {
        this.panel = assignreceiptspanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        try {
            panel.setModal(true);
        } catch (ProcessingException ignored) {
        }
    }
}
