/*
 * Writes the dialog's edited update settings to its configuration store, then closes the dialog
 * with its owner frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener11 implements ActionListener {

    final UpdateSettingsDialog dialog;

    SaveListener11(UpdateSettingsDialog v) {
        this.dialog = v;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.saveValues();
        dialog.closeWindow();
    }
}
