/*
 * Action attached to the close button by PrepaidSession2.showError. Pressing it hands the stored
 * error to the dialog's showError; the session field is not read here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorCloseListener implements ActionListener {

    final DialogView dialog;
    final DeviceException2 error;
    final PrepaidSession2 session;

    ErrorCloseListener(PrepaidSession2 session, DialogView dialog, DeviceException2 error) {
        this.session = session;
        this.dialog = dialog;
        this.error = error;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.dialog.showError(this.error);
    }
}
