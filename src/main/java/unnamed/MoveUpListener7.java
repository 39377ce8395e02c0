package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the move up button.
 */
class MoveUpListener7 implements ActionListener {

	final ShortcutsEditor editor;

	final ShortCutEditorPanel panel;

	MoveUpListener7(ShortCutEditorPanel panel, ShortcutsEditor owner) {
		this.panel = panel;
		editor = owner;
	}

	/**
	 * Invoked when the move up button is clicked.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The boolean is autoboxed to Boolean, and true moves the selected item up one row.
		panel.moveSelected(true);
	}

};
