/*
 * Maps range shortcut keys to period selections on the date-range panel: A is from date (4), D
 * today (2), W all (1), O last days (3) and Z between (5). Only key releases are handled.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class KeyShortcutHandler implements KeyScope {

    final DocumentSelectDatePanel owner;

    KeyShortcutHandler(DocumentSelectDatePanel panel) {
        owner = panel;
    }

    public boolean handleKey(Component component, int eventId, KeyEvent event) {
        // Presses, other events and unlisted keys return false so they pass on; a handled release
        // returns true.
        if (eventId == KeyEvent.KEY_RELEASED) {
            int keyCode = event.getKeyCode();

            switch (keyCode) {
            case KeyEvent.VK_A:
                owner.selectPeriod(4, true);
                break;
            case KeyEvent.VK_D:
                owner.selectPeriod(2, true);
                break;
            case KeyEvent.VK_W:
                owner.selectPeriod(1, true);
                break;
            case KeyEvent.VK_O:
                owner.selectPeriod(3, true);
                break;
            case KeyEvent.VK_Z:
                owner.selectPeriod(5, true);
                break;
            default:
                return false;
            }

            return true;
        }

        return false;
    }
}
