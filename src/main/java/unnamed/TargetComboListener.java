package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Passes the combo's selected index to the target selector of the model.
 */
class TargetComboListener implements ActionListener {
	final TveProductListPanel panel;

	TargetComboListener(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		JComboBox c = (JComboBox)e.getSource();
		panel.productSource.getModel().getTargetSelector().getSelector().selectIndex(c.getSelectedIndex());
	}
}
