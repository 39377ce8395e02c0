/*
 * Cancels the table dialog: setModal on the panel clears its confirmed flag and closes the dialog,
 * and any ProcessingException is shown through the panel's context.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener14 implements ActionListener {
	final SearchableTablePanel owner;

	CancelButtonListener14(SearchableTablePanel panel) { owner = panel; }

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (false) {
				throw (ProcessingException) null;
			}
			owner.setModal(false);
		} catch (ProcessingException ex) {
			owner.context.showError("", ex.getMessage(), ex);
		}
	}

}
