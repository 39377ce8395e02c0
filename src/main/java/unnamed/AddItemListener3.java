package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the add button which calls the open preview editor method
 * when pressed.
 */
class AddItemListener3 implements ActionListener {

	final ShortcutsEditor editor;

	final ShortCutEditorPanel panel;

	AddItemListener3(ShortCutEditorPanel panel, ShortcutsEditor owner) {
		this.panel = panel;
		this.editor = owner;
	}

	/**
	 * Invoked when the add button is clicked.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Goes through panel.editor, which is the same owner given to this listener.
		panel.editor.openPreviewEditor();
	}

};
