/*
 * Copies the text of a pressed table row into the search panel's field, reacting only to mouse
 * presses.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

class RowClickListener implements MouseListener {

	final JTable table;

	final DocumentSearchPanel dialog;

	RowClickListener(DocumentSearchPanel dialog, JTable table) {
		this.dialog = dialog;
		this.table = table;
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) { }
	public void mouseReleased(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {

		// The row is taken from the press position in table coordinates.
		int row = table.rowAtPoint(e.getPoint());

		// With no count every pressed row is copied; otherwise only rows above the count are
		// copied and the rest clear the field, so with count 2 pressing row 3 copies its line
		// while rows 1 and 2 empty the field.
		if (dialog.searchModel.getCount() == null) {
			dialog.searchField.setText(dialog.searchModel.getLines()[row]);
		}
		else if (row > dialog.searchModel.getCount())
			dialog.searchField.setText(dialog.searchModel.getLines()[row]);
		else
			dialog.searchField.setText("");
	}
}
