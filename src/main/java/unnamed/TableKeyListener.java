package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Refreshes the editor panel on key actions in the table.
 */
class TableKeyListener implements KeyListener {

	final ShortcutsEditor editor;

	final ShortCutEditorPanel panel;

	TableKeyListener(ShortCutEditorPanel panel, ShortcutsEditor owner) {
		this.panel = panel;
		editor = owner;
	}

	/**
	 * Called after a key has been pressed.
	 */
	@Override
	public void keyPressed(KeyEvent event) {
		// Every key event re-syncs the preview with the current selection, including arrow-key
		// moves.
		panel.refresh();
		panel.updatePreview();
	}

	/**
	 * Called after a key has been released.
	 */
	@Override
	public void keyReleased(KeyEvent event) {
		panel.refresh();
		panel.updatePreview();
	}

	/**
	 * Invoked when a key is typed.
	 */
	@Override
	public void keyTyped(KeyEvent event) {
		panel.refresh();
		panel.updatePreview();
	}

};
