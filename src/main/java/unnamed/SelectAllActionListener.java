/*
 * Ticks the checkbox of every product in the panel's table, then repaints the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class SelectAllActionListener implements ActionListener {
	final TveProductListPanel panel;

	SelectAllActionListener(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			for (int i=0;i<panel.productSource.getTable().size();++i) {
				// Each row's product id becomes the int key of that product's checkbox in
				// columnCheckboxes.
				int columnIndex = panel.converter.getIntValue(
						panel.productSource.getTable().getProductId(i));
				((JCheckBox) panel.columnCheckboxes.get(columnIndex)).setSelected(true);
			}
			panel.tableView.getTable().repaint();
		}
		catch (Exception exception) {
			// Any exception stops the loop midway, leaving later rows unticked and the table not
			// repainted.
			exception.printStackTrace();
		}
	}
}
