package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Applies the combo choice to the entry of the selected category row, then redraws the table.
 */
class ItemComboListener implements ActionListener {
	final TveProductListPanel panel;

	ItemComboListener(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		// comboReady gates out events fired while the combo is still being filled.
		if (panel.comboReady) {
			JComboBox c = (JComboBox)e.getSource();
			// The category row's filter editor takes the chosen value (setDisplay) and reapplies the
			// filters (reset), the session that loadCategoryValues reads the selection from.
			PaymentSession5 product = panel.productSource.getTable().getCategoryFilter().getSession(panel.categoryTable.getSelectedRow());
			product.setDisplay(c.getSelectedIndex());
			product.reset();
			panel.tableView.getTable().revalidate();
			panel.tableView.getTable().repaint();
		}
	}
}
