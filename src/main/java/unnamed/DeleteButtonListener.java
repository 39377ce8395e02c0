package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete button handler: removes the station in the selected row after confirmation.
 */
class DeleteButtonListener implements ActionListener {

	final PosPrinterListEditor owner;

	DeleteButtonListener(PosPrinterListEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.removeItem(owner.table.getSelectedRow());
	}
}
