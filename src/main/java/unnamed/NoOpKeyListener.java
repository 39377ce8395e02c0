/*
 * Key scope that ignores each key and returns true; KeyboardButton binds it to its keys while
 * disabled, so those keys do nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Martwy ListenerZdarzeń
 */
class NoOpKeyListener implements KeyScope {

    final KeyboardButton
        button;

    NoOpKeyListener(KeyboardButton button) {
        this.button = button;
    }

    @Override
    public boolean handleKey(Component owner, int id, KeyEvent ke) {
        return true;
    }
}
