package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete button handler: deletes the category in the selected row of the list.
 */
class CategoryDeleteListener implements ActionListener {

	final CategoryListPanel owner;

	CategoryDeleteListener(CategoryListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.deleteCategory(owner.table.getSelectedRow());
	}
}
