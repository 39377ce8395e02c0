/*
 * Closes the update settings dialog on a button click, disposing it together with its owner frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener29 implements ActionListener {

    final UpdateSettingsDialog dialog;

    CancelListener29(UpdateSettingsDialog v) {
        this.dialog = v;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.closeWindow();
    }
}
