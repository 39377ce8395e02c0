/*
 * Global key hook that disposes its ConfigDialog on an Escape key press and consumes that event by
 * returning true. Every other event, including an Escape release, passes on unchanged.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

class EscapeKeyDispatcher implements KeyEventDispatcher {

    final ConfigDialog dialog;

    EscapeKeyDispatcher(ConfigDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // The focus manager calls this for every window, so while it is registered, Escape in any
        // window closes this dialog.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE && e.getID() == KeyEvent.KEY_PRESSED) {
            this.dialog.dispose();
            return true;
        }
        return false;
    }
}
