package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Same as ClearTextOnDeleteHandler: clears on KEY_RELEASED only and returns false so other handlers
 * still see the key.
 */
class ClearTextOnDeleteHandler2 implements KeyScope {

    final SearchFieldHandler handler;

    ClearTextOnDeleteHandler2(SearchFieldHandler acc) {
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
