package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Compact layout: opens the product editor on a new product.
 */
class CompactAddActionListener implements ActionListener {
	final TveProductListPanel panel;

	CompactAddActionListener(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.openProductEditor();
	}
}
