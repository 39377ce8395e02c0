package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit button handler: opens the editor for the unit of measure in the selected row.
 */
class UnitNameListEditListener implements ActionListener {

	final UnitNameListEditor owner;

	UnitNameListEditListener(UnitNameListEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.editUnit(owner.table.getSelectedRow());
	}
}
