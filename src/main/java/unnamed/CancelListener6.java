/*
 * Handles the order entry dialog's cancel button by calling setModal(false), which clears
 * confirmed and closes the dialog. A ProcessingException from that call is caught and no message
 * is shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener6 implements ActionListener {
    final OrderEntryPanel panel;

    CancelListener6(OrderEntryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        try {
            // lets the catch below compile; the call may throw it undeclared
            if (false) {
                throw (ProcessingException) null;
            }
            this.panel.setModal(false);
        } catch (ProcessingException ex) {
        }
    }
}
