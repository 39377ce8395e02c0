package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handles the keys of the combo box editor and schedules the refresh of the word list.
 */
class AutoCompleteKeyListener extends KeyAdapter {

	final AutoCompleteComboBox owner;

	AutoCompleteKeyListener(AutoCompleteComboBox owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent event) {
		owner.handleKey(event);
		owner.scheduleUpdate(event);
	}
}
