package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * Key registry that consumes no typed keys: handleKeyPressed always returns false.
 */
class NoOpKeyHandler3 extends pl.com.galnolix.keyboard.KeyBindingRegistry {
    final PosListPanel panel;

    public NoOpKeyHandler3(PosListPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public boolean handleKeyPressed(KeyEvent ev, Component source) {
        return false;
    }
}
