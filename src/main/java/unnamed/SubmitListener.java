/*
 * Submit handler that asks the dialog's callback to confirm the typed input, and shows success
 * only when a callback is set and accepts it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitListener implements ActionListener {
	final CardPaymentDialog dialog;
	
	SubmitListener(CardPaymentDialog dialogInstance) {
		this.dialog = dialogInstance;
	}
	
    @Override
    public void actionPerformed(ActionEvent e) {
    	// Zakończ dialog, jeśli odbiorca przyjął wpis
		if (dialog.callback != null && dialog.callback.confirmInput()) {
			dialog.showSuccess();
		}
    }
}
