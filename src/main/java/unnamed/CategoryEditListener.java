package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit button handler: opens the editor for the category in the selected row of the list.
 */
class CategoryEditListener implements ActionListener {

	final CategoryListPanel owner;

	CategoryEditListener(CategoryListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.editCategory(owner.table.getSelectedRow());
	}
}
