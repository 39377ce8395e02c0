/*
 * Passes save-button actions to the login panel's submitLogin, but only while that button is
 * visible, so a hidden button's action does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener8 implements ActionListener {
    final LoginPanel dialog;

    SaveButtonListener8(LoginPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (this.dialog.saveButton.isVisible()) {
            this.dialog.submitLogin();
        }

    }
}
