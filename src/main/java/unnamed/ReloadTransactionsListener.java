/*
 * Calls reloadTransactions on the owning ReceiptHistoryView when its button fires, which re-reads
 * rows using the two date fields and returns to the first page.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadTransactionsListener implements ActionListener {

	final ReceiptHistoryView owner;

	ReloadTransactionsListener(ReceiptHistoryView tvedispensertransactionswindow) {
		super();
		owner = tvedispensertransactionswindow;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.reloadTransactions();
	}
}
