/*
 * Routes key events into the panel's search field: typed characters are appended, Backspace
 * removes the last character, and Space toggles the selected product's checkbox and repaints the
 * table. Space toggles only when multi-selection is on and the search text is empty.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.text.BadLocationException;

class DocumentKeyListener implements KeyListener {
	final TveProductListPanel panel;

	DocumentKeyListener(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e) {}

	public void keyReleased(KeyEvent e) {

		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			if (panel.searchField.getText().length() > 0 ) {
				try {
					// Always deletes the final character, whatever the caret position.
					panel.searchField.getDocument().remove(panel.searchField.getText().length() - 1, 1 );
				} catch (BadLocationException exception) {
					exception.printStackTrace();
				}
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			// With search text present, Space toggles nothing here; keyTyped still receives the
			// space character separately.
			if (panel.multiSelectable && panel.searchField.getText().length() == 0) {
				
				Integer column = null;
				
				try {
					// The selected row's product id is turned into the int key of its checkbox; a
					// failed lookup is printed and column stays null.
					column = panel.converter.getIntValue(
							panel.productSource.getTable().getProductId(
							panel.tableView.getTable().getSelectedRow()));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				boolean isSelected = ((JCheckBox) panel.columnCheckboxes.get(column)).isSelected();
				((JCheckBox) panel.columnCheckboxes.get(column)).setSelected(!isSelected);
				panel.tableView.getTable().repaint();
			}
		}
	}
	public void keyTyped(KeyEvent e) {
		try {
			// Appends at the end of the text, not at the caret; the field's document may still
			// refuse the insert.
			panel.searchField.getDocument().insertString(
					panel.searchField.getText().length(), 
					Character.toString(e.getKeyChar()), 
					null);
		} catch (BadLocationException exception) {
			exception.printStackTrace();
		}
	}
}
