package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete button handler: deletes the card format in the selected row after confirmation.
 */
class ConsentDeleteAction implements ActionListener {

	final CustomerCardFormatPanel owner;

	ConsentDeleteAction(CustomerCardFormatPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.deleteFormat(owner.table.getSelectedRow());
	}
}
