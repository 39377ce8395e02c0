package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Key handler installed while the dialog is active. handleKeyPressed always returns false, which leaves
 * every key event to the registry's bound handlers.
 */
class KeyboardFilter extends KeyBindingRegistry {

    final CashierCheckOutDialog owner;
    
    public KeyboardFilter(final CashierCheckOutDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean handleKeyPressed(KeyEvent event, Component window) {
         return false;
    }

}
