package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that opens a new VAT invoice document in the main window.
 */
class ActionListenerNine implements ActionListener {

	final MainWindow owner;

	ActionListenerNine(MainWindow owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.openVatInvoiceDocument();
	}

}
