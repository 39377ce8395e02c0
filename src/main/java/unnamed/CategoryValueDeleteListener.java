package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete button handler: removes the category value in the selected row.
 */
class CategoryValueDeleteListener implements ActionListener {

	final CategoryEditor3 owner;

	CategoryValueDeleteListener(CategoryEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.deleteValue(owner.valueTable.getSelectedRow());
	}
}
