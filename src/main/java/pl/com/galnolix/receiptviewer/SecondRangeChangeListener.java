/*
 * Clamps the settings window's width spinner to 0..10 the same way: a change to 12 is reset to 10,
 * a change to -1 to 0, and anything between stays.
 */
package pl.com.galnolix.receiptviewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SecondRangeChangeListener implements ChangeListener {
    
    final SettingsWindow self;

    SecondRangeChangeListener(SettingsWindow self) {
        this.self = self;
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        int w = new Integer(self.widthSpinner.getValue().toString());
        if (w < 0) {
            self.widthSpinner.setValue(0);
        }
        if (w > 10) {
            self.widthSpinner.setValue(10);
        }
    }
}
