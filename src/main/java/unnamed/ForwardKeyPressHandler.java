package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Passes a key press code to the owner as pressed; returning true consumes the event.
 */
class ForwardKeyPressHandler implements KeyScope {

    final SearchFieldHandler handler;

    ForwardKeyPressHandler(SearchFieldHandler acc) {
        handler = acc;
    }

    @Override
    public boolean handleKey(Component c, int i, KeyEvent ke) {
        handler.owner.handleKeyState(i, true);
        return true;
    }
}
