package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit button handler: opens the card format in the selected row.
 */
class ConsentEditAction implements ActionListener {

	final CustomerCardFormatPanel owner;

	ConsentEditAction(CustomerCardFormatPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.editFormat(owner.table.getSelectedRow());
	}
}
