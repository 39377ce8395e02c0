package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double click on a row of the unit table opens that unit for editing.
 */
class UnitNameTableMouseListener extends MouseAdapter {

	final UnitNameListEditor owner;

	UnitNameTableMouseListener(UnitNameListEditor owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() < 2)
			return;
		int row = owner.table.rowAtPoint(e.getPoint());
		if (row < 0)
			return;
		owner.editUnit(row);
	}
}
