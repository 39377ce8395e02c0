package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the edit shortcuts button.
 */
class EditShortCutsListener implements ActionListener {

	final ShortcutsEditor editor;

	final ShortCutEditorPanel panel;

	EditShortCutsListener(ShortCutEditorPanel panel, ShortcutsEditor owner) {
		this.panel = panel;
		this.editor = owner;
	}

	/**
	 * Invoked when the EditShortCutsButton is clicked.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Despite the class name, this delegates to the editor's addItemBelow rather than editing
		// the selected item.
		panel.editor.addItemBelow();
	}

}
