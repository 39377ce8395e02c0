/*
 * Keeps the log-file-size spinner between 1 and 64 by setting it back to the nearer bound whenever
 * it changes to a value outside that range.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LogFileSizeListener implements ChangeListener {

    final LocalConfigDialog context;
    final EventLogSizePanel owner;
    
    LogFileSizeListener(EventLogSizePanel owner, LocalConfigDialog context) {

        this.owner = owner;        
        this.context = context;
    }

    public void stateChanged(ChangeEvent e) {

        int size = new Integer(owner.logFileSizeSpinner.getValue().toString());

        // For example, 0 becomes 1 and 100 becomes 64; the resulting second change event finds the
        // value in range.
        if (size < 1) {
            owner.logFileSizeSpinner.setValue(1);
        }

        if (size > 64) {
            owner.logFileSizeSpinner.setValue(64);
        }

    }

}
