/*
 * Key handler that NumPadKeyboard.addNumPadActions binds for one terminal-view key. On release it
 * converts its key to the keypad code and passes that, with the event, to the dialog's
 * terminalView.handleKeyOn.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyScope;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class VirtualKeyForwarder implements KeyScope {

    /**
     * The key whose keypad code this instance forwards.
     */
    private Key2 key;

    VirtualKeyForwarder(NumPadKeyboard pad, Key2 key) {
        pad_ = pad;
        this.key = key;
    }

    @Override
    public boolean a(Component focusOwner, int id, KeyEvent e) {

        // Acts only on KEY_RELEASED; presses are not consumed.
        if (id == KeyEvent.KEY_RELEASED) {
            try {
                // Returns true only when forwarding completes; an exception is printed and the
                // event is reported as not handled.
                pad_.owner.terminalView.handleKeyOn(VirtualKeyRegistry.toKeypadCode(key), e);
                return true;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return false;
    }

    final NumPadKeyboard pad_;

}
