/*
 * Forwards an action event to the owning ReceiptHistoryView's previousPage, which steps back one
 * page and updates the paging buttons.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousPageListener implements ActionListener {

	final ReceiptHistoryView owner;

	PreviousPageListener(ReceiptHistoryView receipthistoryview) {
		super();
		owner = receipthistoryview;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.previousPage();
	}
}
