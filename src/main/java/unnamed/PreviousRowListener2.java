/*
 * Forwards a previous-row button press to the search panel, which moves the selection up one row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousRowListener2 implements ActionListener {
	final DocumentSearchPanel dialog;
	PreviousRowListener2(DocumentSearchPanel dialog) {
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		dialog.selectPrevious();
	}
}
