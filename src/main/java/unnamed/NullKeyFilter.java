package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Key binding registry that handles no typed keys: handleKeyPressed always returns false.
 */
class NullKeyFilter extends KeyBindingRegistry {

    public NullKeyFilter(SmartSearchPanel panel) {
        owner = panel;
    }

    @Override
    public boolean handleKeyPressed(KeyEvent event, Component component) {
        // Returning false leaves every key event to other handlers.
        return false;
    }
    
    final SmartSearchPanel owner;

}
