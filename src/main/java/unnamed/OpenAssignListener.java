/*
 * Opens an AccountAssignDialog tab for the view's receipts: all loaded lines while no filter has
 * been set, otherwise the list left by the last applyFilter.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenAssignListener implements ActionListener {

	final FrozenReceiptListView owner;

	OpenAssignListener(FrozenReceiptListView openreceiptsview) {
		super();
		owner = openreceiptsview;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		AccountAssignDialog dlg = new AccountAssignDialog(owner, owner.services,
			((owner.filter == null) ? owner.allReceipts : owner.visibleReceipts), owner.userContext);

		// The dialog gets the owner view too, so it can call back into it once the assignment is
		// made.
		owner.services.showTab(dlg, true);

	}

}
