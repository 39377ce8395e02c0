package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that only records OK as the dialog state; the reaction is left to code that reads
 * the state.
 */
class OkListener implements ActionListener {
	final CardPaymentDialog dialog;
	
	OkListener(CardPaymentDialog dialogInstance) {
		this.dialog = dialogInstance;
	}
	
    public void actionPerformed(ActionEvent e) {
    	dialog.state = DialogResult.OK;
    }
}
