/*
 * Accept handler: confirmSelection on the panel records the selected row, sets confirmed and
 * closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmButtonListener3 implements ActionListener {

	final SearchableTablePanel owner;

	ConfirmButtonListener3(SearchableTablePanel panel) { owner = panel; }

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.confirmSelection();
	}

}
