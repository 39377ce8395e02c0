/*
 * Forwards an execute button press to the search panel, which validates the current choice.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteButtonListener implements ActionListener {
	final DocumentSearchPanel dialog;
	ExecuteButtonListener(DocumentSearchPanel dialog) {
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		dialog.execute();
	}
}
