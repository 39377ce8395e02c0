package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit button handler: opens the editor for the discount level in the selected row.
 */
class DiscountLevelEditListener implements ActionListener {

	final DiscountLevelListPanel owner;

	DiscountLevelEditListener(DiscountLevelListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.editLevel(owner.levelTable.getSelectedRow());
	}
}
