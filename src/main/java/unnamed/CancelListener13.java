/*
 * Action listener that calls setModal(false) on the payment form clearing panel. Any
 * ProcessingException from that call is swallowed without logging.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener13 implements ActionListener {

	final PaymentFormClearingPanel panel;

	CancelListener13(final PaymentFormClearingPanel clearingPanel) {
		panel = clearingPanel;
	}

	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			panel.setModal(false);
		} catch (ProcessingException ex) {
		}

	}

}
