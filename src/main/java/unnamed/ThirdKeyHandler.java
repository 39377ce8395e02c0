/*
 * Queues a ThirdKeyTask on the AWT event thread when its key is released, so the row toggle runs
 * after the key event. KeyBindings binds it to the space keys.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class ThirdKeyHandler implements KeyScope {

    final SelectableTablePanel owner;
    final KeyBindings bindings;

    @Override
    public boolean onKey(Component component, int id, KeyEvent keyEvent) {
        if (id == KeyEvent.KEY_RELEASED) {
            EventQueue.invokeLater(new ThirdKeyTask(this));
        }
        return true;
    }

    ThirdKeyHandler(KeyBindings bindings, SelectableTablePanel owner) {
        this.bindings = bindings;
        this.owner = owner;
    }
}
