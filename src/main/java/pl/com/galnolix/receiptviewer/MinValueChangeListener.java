/*
 * Keeps the settings window's timeout spinner at 1 or more: whenever its value changes to
 * something below 1, it is set back to 1.
 */
package pl.com.galnolix.receiptviewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MinValueChangeListener implements ChangeListener {

    final SettingsWindow self;

    MinValueChangeListener(SettingsWindow self) {
        this.self = self;
    }

    @Override
    public void stateChanged(ChangeEvent e) {

        int w = new Integer(self.timeoutSpinner.getValue().toString());
        if (w < 1) {
            self.timeoutSpinner.setValue(1);
        }
    }
}
