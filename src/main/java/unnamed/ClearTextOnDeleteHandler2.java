package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Same as ClearTextOnDeleteHandler: clears on code 402 only and returns false so other handlers
 * still see the key.
 */
class ClearTextOnDeleteHandler2 implements KeyScope {

    final SearchFieldHandler handler;

    ClearTextOnDeleteHandler2(SearchFieldHandler acc) {
        handler = acc;
    }

    @Override
    public boolean handleKey(Component c, int i, KeyEvent ke) {
        if (i == 402) {
            handler.owner.searchField.setText("");
        }
        return false;
    }
}
