/*
 * Runs the owner's whole teardown through setModal on each action event: the host panel is closed,
 * the keypad is reset, and the native interface is shut down if this was the last window.
 * BrowserWindow ignores the boolean argument. A failure goes to this class's logger and is not
 * passed back to the event dispatcher.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The close button ends the window through setModal; a ProcessingException is logged.
 */
class BrowserCloseListener implements ActionListener {

    final BrowserWindow owner;

    BrowserCloseListener(BrowserWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            owner.setModal(false);
        } catch (ProcessingException ex) {
            Logger.getLogger(BrowserCloseListener.class.getName()).log(Level.WARNING, "Could not close browser window", ex);
        }
    }
}
