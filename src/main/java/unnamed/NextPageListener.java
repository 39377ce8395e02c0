/*
 * Forwards an action event to the owning ReceiptHistoryView's nextPage, which advances one page
 * and updates the paging buttons.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {

	final ReceiptHistoryView owner;

	NextPageListener(ReceiptHistoryView receipthistoryview) {
		super();
		owner = receipthistoryview;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.nextPage();
	}
}
