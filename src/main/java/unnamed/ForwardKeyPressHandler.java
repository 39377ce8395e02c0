package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Passes the event id to the owner as pressed; returning true consumes the event.
 */
class ForwardKeyPressHandler implements KeyScope {

    final SearchFieldHandler handler;

    ForwardKeyPressHandler(SearchFieldHandler acc) {
        handler = acc;
    }

    @Override
    public boolean handleKey(Component c, int id, KeyEvent ke) {
        handler.owner.handleKeyState(id, true);
        return true;
    }
}
