package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Keyboard scope that turns the dialog's Ctrl shortcuts into period selections.
 */
class KeyShortcutHandler implements KeyScope {

    final DocumentSelectDatePanel owner;

    KeyShortcutHandler(DocumentSelectDatePanel panel) {
        owner = panel;
    }

    public boolean handleKey(Component component, int eventId, KeyEvent event) {
        // 402 = KeyEvent.KEY_RELEASED
        if (eventId == 402) {
            int keyCode = event.getKeyCode();

            switch (keyCode) {
            // Key codes: 65 is A, 68 is D, 87 is W, 79 is O and 90 is Z.
            case 65:
                owner.selectPeriod(4, true);
                break;
            case 68:
                owner.selectPeriod(2, true);
                break;
            case 87:
                owner.selectPeriod(1, true);
                break;
            case 79:
                owner.selectPeriod(3, true);
                break;
            case 90:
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
