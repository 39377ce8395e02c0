/*
 * Queues a FirstKeyTask on the AWT event thread when its key is released, so the move to the
 * previous row runs after the key event. KeyBindings binds it to the cursor-up keys.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class FirstKeyHandler implements KeyScope {

    final SelectableTablePanel owner;
    final KeyBindings bindings;

    @Override
    public boolean onKey(Component component, int id, KeyEvent keyEvent) {
        if (id == KeyEvent.KEY_RELEASED) {
            EventQueue.invokeLater(new FirstKeyTask(this));
        }
        // Returns true for every event id, not only for the release.
        return true;
    }

    FirstKeyHandler(KeyBindings bindings, SelectableTablePanel owner) {
        this.bindings = bindings;
        this.owner = owner;
    }
}
