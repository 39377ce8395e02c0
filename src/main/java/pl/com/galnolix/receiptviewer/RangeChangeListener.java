/*
 * Clamps the settings window's transparency spinner to 0..10 on every change; for example -2
 * becomes 0 and 14 becomes 10, while values in range stay.
 */
package pl.com.galnolix.receiptviewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RangeChangeListener implements ChangeListener {

    final SettingsWindow self;

    RangeChangeListener(SettingsWindow self) {
        this.self = self;
    }

    @Override
    public void stateChanged(ChangeEvent e) {

        int w = new Integer(self.transparencySpinner.getValue().toString());
        if (w < 0) {
            self.transparencySpinner.setValue(0);
        }
        if (w > 10) {
            self.transparencySpinner.setValue(10);
        }
    }
}
