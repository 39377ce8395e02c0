package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Mały listener który pozwala symulować kliknięcie myszką na przycisku funkcyjnym
 */
class ClickKeyListener implements KeyScope {

    final KeyboardButton
        button;

    ClickKeyListener(KeyboardButton b) {
        button = b;
    }

    @Override
    public boolean handleKey(Component owner, int id, KeyEvent ke) {
        // The button fires on key release. Returning true consumes both press and release.
        if (id == KeyEvent.KEY_RELEASED)
            button.doClick();
        return true;
    }
}
