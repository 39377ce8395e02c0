package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a row of the card table selects that card, as the save button does for the
 * highlighted row.
 */
class CardTableMouseListener extends MouseAdapter {
	//--------------------------------------------------------------------------
	final	CustomerCardDialog	owner;
	//--------------------------------------------------------------------------
	CardTableMouseListener(CustomerCardDialog owner) {
		this.owner	= owner;
	}
	//--------------------------------------------------------------------------
	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			int row = owner.table.rowAtPoint(e.getPoint());
			if (row >= 0) {
				owner.selectCard(row);
			}
		}
	}
	//--------------------------------------------------------------------------
}
