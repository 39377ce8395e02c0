package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that only records YES as the dialog state; the reaction is left to code that
 * reads the state.
 */
class YesListener implements ActionListener {
	final CardPaymentDialog dialog;
	
	YesListener(CardPaymentDialog dialogInstance) {
		this.dialog = dialogInstance;
	}
	
    public void actionPerformed(ActionEvent e) {
    	dialog.state = DialogResult.YES;
    }
}
