/*
 * Binds the standard cursor-up and cursor-down keys to listeners tied to the main window. Both
 * bindings are registered in the constructor, so they exist as soon as the handler is built.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class KeyboardHandler3 extends KeyBindingRegistry {
    final MainAppFrame mainWindow;

    KeyboardHandler3(MainAppFrame window) {
        this.mainWindow = window;

        addBindings(VirtualKeyRegistry.STD_CURSOR_UP.getKeys(), new FunctionKeyListener(this, window));
        addBindings(VirtualKeyRegistry.STD_CURSOR_DOWN.getKeys(), new KeyEventHandler(this, window));
    }

    @Override
    public boolean handleKeyPressed(KeyEvent event, Component component) {
        return false;
    }
}
