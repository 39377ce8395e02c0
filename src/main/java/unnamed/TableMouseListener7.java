package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a row of the DeliveryInfoPanel customer table confirms the selection, as the
 * save button does for the selected row.
 */
class TableMouseListener7 extends MouseAdapter {
	final DeliveryInfoPanel panel;

	TableMouseListener7(DeliveryInfoPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			panel.confirmSelection();
		}
	}
}
