package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a row of the multiplier table confirms it, as the OK key does; the single
 * click has already copied the row's value into the text field.
 */
class MultiplierMouseListener extends MouseAdapter {
	final MultiplierSelectionPanel owner;

	MultiplierMouseListener(MultiplierSelectionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && owner.table.rowAtPoint(e.getPoint()) >= 0) {
			owner.confirmSelection();
		}
	}
}
