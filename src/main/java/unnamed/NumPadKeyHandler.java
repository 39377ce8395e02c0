/*
 * Forwards one bound physical key to the dialog's keypad editor, translating its Key2 definition
 * into a keypad code.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyScope;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class NumPadKeyHandler implements KeyScope {

    private Key2 keyDef;

    final NumPadActions parent;
    NumPadKeyHandler(NumPadActions parent, Key2 keyDef) {
        this.parent = parent;
        this.keyDef = keyDef;
    }

    @Override
    public boolean handleKey(Component component, int id, KeyEvent ke) {
        // Only the release is acted on, so each keystroke reaches the editor once; press and typed
        // events stay unhandled.
        if (id != KeyEvent.KEY_RELEASED) {
            return false;
        }
        // A failure in conversion or in the editor is printed and reported as unhandled.
        try {
            parent.dialog.keypadEditor.handleKeyOn(VirtualKeyRegistry.toKeypadCode(keyDef), ke);
            return true;
        } catch (Exception x) {
            x.printStackTrace();
            return false;
        }
    }
}
