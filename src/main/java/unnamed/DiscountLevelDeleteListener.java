package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete button handler: deletes the discount level in the selected row after confirmation.
 */
class DiscountLevelDeleteListener implements ActionListener {

	final DiscountLevelListPanel owner;

	DiscountLevelDeleteListener(DiscountLevelListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.deleteLevel(owner.levelTable.getSelectedRow());
	}
}
