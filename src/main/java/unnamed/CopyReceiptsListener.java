/*
 * Opens the receipt dialog for the view's table, passing -1 as the first argument, then reloads
 * the view's receipt list to match.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyReceiptsListener implements ActionListener {
	final GastroReceiptListView owner;

	CopyReceiptsListener(GastroReceiptListView view) {
		owner = view;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
				owner.tableSelector.openReceiptDialog(-1, owner.tableNumber);
				owner.reloadReceipts();
	}
}
