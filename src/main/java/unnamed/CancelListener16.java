/*
 * Handles the cancel button: a click calls setModal(false) on the dialog, which ignores the
 * argument, closes the dialog's panel view and resets the keypad.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener16 implements ActionListener {

    final CashierCheckOutDialog dialog;

    CancelListener16(CashierCheckOutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            dialog.setModal(false);
        } catch (ProcessingException ex) {
        }
    }

}
