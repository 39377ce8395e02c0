/*
 * Forwards a close button press to the search panel, which closes its hosting view when one is
 * attached.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener5 implements ActionListener {
	final DocumentSearchPanel dialog;
	CloseButtonListener5(DocumentSearchPanel dialog) {
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		dialog.close6();
	}
}
