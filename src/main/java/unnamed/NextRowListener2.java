/*
 * Forwards a next-row button press to the search panel, which moves the selection down one row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextRowListener2 implements ActionListener {
	final DocumentSearchPanel dialog;
	NextRowListener2(DocumentSearchPanel dialog) {
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		dialog.selectNext();
	}
}
