package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Search key of the product list: on key release it moves the focus to the search field, and it
 * always reports the key as handled.
 */
class SearchKeyAction implements KeyScope {
	final TveProductListPanel panel;

	SearchKeyAction(TveProductListPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean handleKey(Component component, int id, KeyEvent event) {
		if (id == KeyEvent.KEY_RELEASED) {
			panel.searchField.requestFocus();
		}
		return true;
	}
}
