/*
 * Key handler that refresh binds in CategoryEditor3: on each key release it moves focus from the
 * name field to the value table, or from anywhere else to the name field. It returns true for
 * every event.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class FocusToggleHandler implements KeyScope {
	final CategoryEditor3 owner;

	FocusToggleHandler(CategoryEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleKey(Component component, int id, KeyEvent event) {
		if (id == KeyEvent.KEY_RELEASED) {
			if (component.equals(this.owner.nameField)) {
				this.owner.valueTable.requestFocus();
			} else {
				this.owner.nameField.requestFocus();
			}
		}
		return true;
	}
}
