/*
 * On the action it is attached to, asks the settings window to choose a directory for the receipt
 * directory field.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {

    final SettingsWindow self;

    ReloadActionListener(SettingsWindow self) {
        this.self = self;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        self.chooseDirectory(self.receiptDirField);
    }
}
