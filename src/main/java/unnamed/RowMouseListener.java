package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double click on a row of the VAT rate table opens that rate for editing.
 */
class RowMouseListener extends MouseAdapter {

	final VatRateListEditor owner;

	RowMouseListener(VatRateListEditor owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() < 2)
			return;
		int row = owner.table.rowAtPoint(e.getPoint());
		if (row < 0)
			return;
		owner.editRate(row);
	}
}
