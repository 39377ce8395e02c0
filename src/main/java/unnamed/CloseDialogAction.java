/*
 * Calls setModal(false) on the OperatorPasswordChangeDialog it was built with each time its action
 * fires. An ApplicationException from that call is caught and dropped, so the listener itself
 * never propagates one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogAction implements ActionListener {

    final OperatorPasswordChangeDialog owner;

    CloseDialogAction(OperatorPasswordChangeDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            // blok catch wymaga instrukcji mogacej rzucic wyjatek
            if (false) {
                throw (ApplicationException) null;
            }
            owner.setModal(false);
        } catch (ApplicationException ignored) {
        }
    }
}
