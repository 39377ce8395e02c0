/*
 * Keeps the log-file-count spinner between 32 and 512 by setting it back to the nearer bound
 * whenever it changes to a value outside that range.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LogFileCountListener implements ChangeListener {

    final LocalConfigDialog context;
    final EventLogSizePanel owner;
    
    LogFileCountListener(EventLogSizePanel owner, LocalConfigDialog context) {

        this.owner = owner;        
        this.context = context;
    }

    public void stateChanged(ChangeEvent e) {

        int size = new Integer(owner.logFileCountSpinner.getValue().toString());

        // Setting the bound fires this listener again, but the bound passes both checks, so it
        // ends there; for example, 10 becomes 32.
        if (size < 32) {
            owner.logFileCountSpinner.setValue(32);
        }

        if (size > 512) {
            owner.logFileCountSpinner.setValue(512);
        }

    }

}
