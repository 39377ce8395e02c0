/*
 * Passes exit-button actions to the login panel's exitProgram, but only while that button is
 * visible, so a hidden button's action does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener6 implements ActionListener {
    final LoginPanel dialog;

    ExitButtonListener6(LoginPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (this.dialog.exitButton.isVisible()) {
            this.dialog.exitProgram();
        }

    }
}
