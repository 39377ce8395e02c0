package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Passes the combo's selected index to the assortment (group) filter of the table.
 */
class TargetComboListener implements ActionListener {
	final TveProductListPanel panel;

	TargetComboListener(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		JComboBox c = (JComboBox)e.getSource();
		try {
			panel.productSource.getTable().getGroupFilter().getAllocation().setSelectedIndex(c.getSelectedIndex());
		} catch (CategoryException | DataException ex) {
			ex.printStackTrace();
		}
	}
}
