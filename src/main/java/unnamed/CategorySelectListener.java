package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Select button handler: chooses the category in the selected row; with no row selected the list warns.
 */
class CategorySelectListener implements ActionListener {

	final CategoryListPanel owner;

	CategorySelectListener(CategoryListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.chooseCategory(owner.table.getSelectedRow());
	}
}
