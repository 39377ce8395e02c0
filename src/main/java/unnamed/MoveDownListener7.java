package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the move down button.
 */
class MoveDownListener7 implements ActionListener {

	final ShortcutsEditor editor;

	final ShortCutEditorPanel panel;

	MoveDownListener7(ShortCutEditorPanel panel, ShortcutsEditor owner) {
		this.panel = panel;
		editor = owner;
	}

	/**
	 * Invoked when the move down button is clicked.
	 * */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The boolean is autoboxed to Boolean, and false moves the selected item down one row.
		panel.moveSelected(false);
	}

};
