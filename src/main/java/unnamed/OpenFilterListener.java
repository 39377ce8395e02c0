/*
 * Opens a FrozenReceiptsFilterPanel tab for the owning view, passing its current filter settings,
 * which are null before any filter has been chosen.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFilterListener implements ActionListener {

	final FrozenReceiptListView owner;

	OpenFilterListener(FrozenReceiptListView OpenReceiptsView) {
		super();
		owner = OpenReceiptsView;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FrozenReceiptsFilterPanel dlg =
			new FrozenReceiptsFilterPanel(owner, owner.services, owner.filter, owner.logger);
		owner.services.showTab(dlg, true);
	}
}
