/*
 * Button handler that stores the button's action command as the selected menu item and then
 * records OK as the dialog state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkCommandListener implements ActionListener {
	final CardPaymentDialog dialog;
	
	OkCommandListener(final CardPaymentDialog dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		// The item is stored before the state, so it is already set by the time OK is seen.
		dialog.selectedMenuItem = e.getActionCommand();
		dialog.state = DialogResult.OK;
	}
}
