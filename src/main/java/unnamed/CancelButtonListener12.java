/*
 * Passes cancel-button actions to the login panel's cancel, but only while that button is visible,
 * so a hidden button's action does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener12 implements ActionListener {
    final LoginPanel dialog;

    CancelButtonListener12(LoginPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (this.dialog.cancelButton.isVisible()) {
            this.dialog.cancel();
        }

    }
}
