package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the add shortcuts button.
 */
class AddShortCutsListener implements ActionListener {

	final ShortcutsEditor editor;

	final ShortCutEditorPanel panel;

	AddShortCutsListener(ShortCutEditorPanel panel, ShortcutsEditor owner) {
		this.panel = panel;
		editor = owner;
	}

	/**
	 * Invoked when the add shortcuts button is clicked.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Despite the class name, this delegates to the editor's addItemAbove rather than adding
		// shortcuts directly.
		panel.editor.addItemAbove();
	}

}
