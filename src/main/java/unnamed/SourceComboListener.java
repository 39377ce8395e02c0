/*
 * Passes the combo's selected index to the selector of the table's product type filter; JComboBox
 * gives -1 when nothing is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class SourceComboListener implements ActionListener {
	final TveProductListPanel panel;

	SourceComboListener(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		JComboBox c = (JComboBox)e.getSource();
		panel.productSource.getTable().getProductTypeFilter().getSelector().setIndex(c.getSelectedIndex());
	}
}
