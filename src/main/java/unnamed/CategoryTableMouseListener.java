package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double click on a row of the category list: in select mode the row is chosen, otherwise its
 * category is opened for editing.
 */
class CategoryTableMouseListener extends MouseAdapter {

	final CategoryListPanel owner;

	CategoryTableMouseListener(CategoryListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() < 2)
			return;
		int row = owner.table.rowAtPoint(e.getPoint());
		if (row < 0)
			return;
		if (owner.selectMode)
			owner.chooseCategory(row);
		else
			owner.editCategory(row);
	}
}
