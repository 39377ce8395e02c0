/*
 * On confirm, moves focus to the given button, stores the date field's value as the panel's
 * config, marks the panel completed and releases and closes it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CouponConfirmListener implements ActionListener {
	final KeyboardButton focusButton;
	final DataPurgePanel dialog;
	
	CouponConfirmListener(DataPurgePanel dialog, KeyboardButton focusButton) {
		this.dialog = dialog;
		this.focusButton = focusButton;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		focusButton.requestFocus();
		try {
			// If reading the date throws, completed is left as it was and the panel stays open;
			// the exception is only printed.
			dialog.config = dialog.dateField.getDateValue();
			dialog.completed = true;
	
			dialog.releaseAndClose();
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
