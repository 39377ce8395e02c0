/*
 * Binds the up, down and space key sets to handlers that move the owner panel's selection up or
 * down or toggle it, each acting after the key is released.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class KeyBindings extends KeyBindingRegistry {

    final SelectableTablePanel owner;

    KeyBindings(SelectableTablePanel owner) {
        this.owner = owner;
        addBindings(VirtualKeyRegistry.STD_CURSOR_UP.getKeys(), new FirstKeyHandler(this, owner));
        addBindings(VirtualKeyRegistry.STD_CURSOR_DOWN.getKeys(), new SecondKeyHandler(this, owner));
        addBindings(VirtualKeyRegistry.ALF_SPACE.getKeys(), new ThirdKeyHandler(this, owner));
    }

    @Override
    public boolean handleKeyPressed(KeyEvent keyEvent, Component component) {
        // Returns true for any key press without looking at the event.
        return true;
    }
}
