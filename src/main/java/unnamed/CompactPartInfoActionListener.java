package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Compact layout: shows the batch information of the selected product.
 */
class CompactPartInfoActionListener implements ActionListener {
	final TveProductListPanel panel;

	CompactPartInfoActionListener(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.showPartInfo();
	}
}
