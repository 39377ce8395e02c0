/*
 * Queues a SecondKeyTask on the AWT event thread when its key is released; KeyBindings binds it to
 * the cursor-down keys. It returns true for every event id.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class SecondKeyHandler implements KeyScope {

    final SelectableTablePanel owner;
    final KeyBindings bindings;

    @Override
    public boolean onKey(Component component, int id, KeyEvent keyEvent) {
        if (id == KeyEvent.KEY_RELEASED) {
            EventQueue.invokeLater(new SecondKeyTask(this));
        }
        return true;
    }

    SecondKeyHandler(KeyBindings bindings, SelectableTablePanel owner) {
        this.bindings = bindings;
        this.owner = owner;
    }
}
