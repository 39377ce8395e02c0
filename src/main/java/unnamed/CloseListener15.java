/*
 * Reacts to an action event by calling setModal(false) on the owning ReceiptHistoryView, which
 * closes its attached dialog if one is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener15 implements ActionListener {

	final ReceiptHistoryView owner;

	CloseListener15(ReceiptHistoryView receipthistoryview) {
		super();
		owner = receipthistoryview;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.setModal(false);
	}
}
