package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double click on a row of the discount level table opens that level for editing.
 */
class DiscountLevelTableMouseListener extends MouseAdapter {

	final DiscountLevelListPanel owner;

	DiscountLevelTableMouseListener(DiscountLevelListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() < 2)
			return;
		int row = owner.levelTable.rowAtPoint(e.getPoint());
		if (row < 0)
			return;
		owner.editLevel(row);
	}
}
