package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the remove shortcuts button.
 */
class RemoveShortCutsListener implements ActionListener {

	final ShortcutsEditor editor;

	final ShortCutEditorPanel panel;

	RemoveShortCutsListener(ShortCutEditorPanel panel, ShortcutsEditor owner) {
		this.panel = panel;
		editor = owner;
	}

	/**
	 * Invoked when the remove shortcuts button is clicked.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Despite the class name, this delegates to assignSelectedRow on the editor instead of
		// removing anything itself.
		panel.editor.assignSelectedRow();
	}

}
