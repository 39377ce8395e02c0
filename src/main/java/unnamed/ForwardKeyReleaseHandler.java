package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Passes the event id to the owner as released; returning true consumes the event.
 */
class ForwardKeyReleaseHandler implements KeyScope {

    final SearchFieldHandler handler;

    ForwardKeyReleaseHandler(SearchFieldHandler acc) {
        handler = acc;
    }

    @Override
    public boolean handleKey(Component c, int id, KeyEvent ke) {
        handler.owner.handleKeyState(id, false);
        return true;
    }
}
