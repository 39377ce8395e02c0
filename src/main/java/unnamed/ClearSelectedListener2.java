package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the remove button which calls the clear selected method when
 * pressed.
 */
class ClearSelectedListener2 implements ActionListener {

	final ShortcutsEditor editor;

	final ShortCutEditorPanel panel;

	ClearSelectedListener2(ShortCutEditorPanel panel, ShortcutsEditor owner) {
		this.panel = panel;
		editor = owner;
	}

	/**
	 * Invoked when the remove button is clicked.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// This only clears the selected item's icon and stored text. It does not remove the row.
		panel.clearSelected();
	}

};
