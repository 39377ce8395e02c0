package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double click on a row of the product list confirms the selection of that row.
 */
class MouseRowListener extends MouseAdapter {

	final ProductListPanel owner;

	MouseRowListener(ProductListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() < 2)
			return;
		int row = owner.table.rowAtPoint(e.getPoint());
		if (row < 0)
			return;
		owner.confirmSelection();
	}
}
