/*
 * Key listener that, after each key release, makes the form's port field read-only while the
 * server field contains a backslash and editable otherwise; pressed and typed events do nothing.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class SlashGuardKeyListener implements KeyListener {

	final DatabaseTabs controller;
	final DbConnectionPanel form;

	SlashGuardKeyListener(DbConnectionPanel form, DatabaseTabs controller) {
		this.form = form;
		this.controller = controller;
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (form.serverField.getText().contains("\\"))
			form.portField.setEditable(false);
		else
			form.portField.setEditable(true);
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
