package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete button handler: deletes the unit of measure in the selected row after confirmation.
 */
class UnitNameListDeleteListener implements ActionListener {

	final UnitNameListEditor owner;

	UnitNameListDeleteListener(UnitNameListEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.deleteUnit(owner.table.getSelectedRow());
	}
}
