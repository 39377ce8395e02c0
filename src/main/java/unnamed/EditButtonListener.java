package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit button handler: opens the station in the selected row.
 */
class EditButtonListener implements ActionListener {

	final PosPrinterListEditor owner;

	EditButtonListener(PosPrinterListEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.showItem(owner.table.getSelectedRow());
	}
}
