package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Clears the search field on KEY_RELEASED only. It returns false so the key still goes on to other
 * handlers.
 */
class ClearTextOnDeleteHandler implements KeyScope {

    final SearchFieldHandler handler;

    ClearTextOnDeleteHandler(SearchFieldHandler acc) {
        handler = acc;
    }

    @Override
    public boolean handleKey(Component c, int i, KeyEvent ke) {
        if (i == KeyEvent.KEY_RELEASED) {
            handler.owner.searchField.setText("");
        }
        return false;
    }
}
