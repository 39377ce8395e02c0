/*
 * Close-button handler attached by PrepaidTransaction.showError after a failed top-up; pressing it
 * hands the stored error to the dialog's own error display.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrepaidErrorAction implements ActionListener {

    final DialogView screen;
    final DeviceException2 error;
    final PrepaidTransaction owner;

    PrepaidErrorAction(
            PrepaidTransaction owner,
            DialogView dialogView,
            DeviceException2 error) {
        this.owner = owner;
        this.screen = dialogView;
        this.error = error;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        screen.showError(error);
    }
}
