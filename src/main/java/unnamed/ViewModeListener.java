/*
 * Item listener that turns the editor's scanning flag on when the entry-mode combo is at index 0
 * and off otherwise, then makes the table view focusable.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ViewModeListener implements ItemListener {
	final ExternalDeliveryEditor editor;

	ViewModeListener(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (editor.entryModeCombo.getSelectedIndex() == 0) {
			editor.scanning = true;
		} else {
			editor.scanning = false;
		}
		editor.tableView.setFocusable(true);
	}
}
