/*
 * Action listener that asks the owning event browser to close its window; a ProcessingException
 * thrown while closing is caught and dropped.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFilterListener implements ActionListener {

    final MonitorEventBrowser owner;

    ClearFilterListener(MonitorEventBrowser browser) {
        super();

        owner = browser;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // The exception is swallowed here, so a failed close leaves the window as it was with no
        // log entry.
        try {
            owner.closeWindow();
        } catch (ProcessingException t) {
        }
    }

}
