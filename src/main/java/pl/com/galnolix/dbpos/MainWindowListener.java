/*
 * Sends the window-closing request to ConnectionFrame.exit, the same call Escape makes in the
 * connection fields.
 */
package pl.com.galnolix.dbpos;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the frame ends the program.
 */
class MainWindowListener extends WindowAdapter {

    final ConnectionFrame owner;

    MainWindowListener(ConnectionFrame owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        owner.exit();
    }
}
