package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a row of the StockPanel table opens the partial pickup dialog for that
 * operator, as the OK button does for the selected row.
 */
class TableMouseListener extends MouseAdapter {
	final StockPanel panel;

	TableMouseListener(StockPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			panel.openSelectedOperator(panel.table.rowAtPoint(e.getPoint()));
		}
	}
}
