/*
 * Button handler that only records NO as the dialog state; the reaction is left to code that reads
 * the state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoListener implements ActionListener {
	final CardPaymentDialog dialog;
	
	NoListener(CardPaymentDialog dialogInstance) {
		this.dialog = dialogInstance;
	}
	
    public void actionPerformed(ActionEvent e) {
    	dialog.state = DialogResult.NO;
    }
}
