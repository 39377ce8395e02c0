/*
 * Selects all text in a NumberEditor's field whenever it gains focus, so typing replaces the old
 * value.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SelectAllOnFocus extends FocusAdapter {
	final NumberEditor owner;

	SelectAllOnFocus(NumberEditor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
		owner.textField.selectAll();
	}

}
