package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Refreshes the editor panel on mouse actions over the table.
 */
class TableMouseListener4 implements MouseListener {

	final ShortcutsEditor editor;

	final ShortCutEditorPanel panel;

	TableMouseListener4(ShortCutEditorPanel panel, ShortcutsEditor owner) {
		this.panel = panel;
		editor = owner;
	}

	/**
	 * Invoked when a mouse button has been clicked on a component.
	 */
	@Override
	public void mouseClicked(MouseEvent event) {
		// Every mouse event re-syncs the preview with the current selection. Because refresh may
		// also call updatePreview, the preview can be updated twice per event.
		panel.refresh();
		panel.updatePreview();
	}

	/**
	 * Invoked when the mouse enters a component.
	 */
	@Override
	public void mouseEntered(MouseEvent event) {
		panel.refresh();
		panel.updatePreview();
	}

	/**
	 * Invoked when the mouse exits a a component.
	 */
	@Override
	public void mouseExited(MouseEvent event) {
		panel.refresh();
		panel.updatePreview();
	}

	/**
	 * Invoked when a mouse button has been pressed on a component.
	 */
	@Override
	public void mousePressed(MouseEvent event) {
		panel.refresh();
		panel.updatePreview();
	}

	/**
	 * Invoked when a mouse button has been released on a component.
	 */
	@Override
	public void mouseReleased(MouseEvent event) {
		panel.refresh();
		panel.updatePreview();
	}

};
