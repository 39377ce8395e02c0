package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the partial pickup dialog for the operator selected in the StockPanel table.
 */
class PartialReceiptsButtonListener implements ActionListener {
	final StockPanel panel;

	PartialReceiptsButtonListener(StockPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.openSelectedOperator(panel.table.getSelectedRow());
	}
}
