/*
 * Closes the assigned PopupDialog on an Escape key press and returns true so that event is not
 * dispatched further; every other key event passes on. dialog must be set before any dispatch.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

class EscapeKeyDispatcher implements KeyEventDispatcher {

    PopupDialog dialog;

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE && e.getID() == KeyEvent.KEY_PRESSED) {
            dialog.dispose();
            return true;
        }
        return false;
    }
}
