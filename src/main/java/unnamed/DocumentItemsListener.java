/*
 * Reacts to the document-items radio choice by disabling both picker buttons, assortments and
 * warehouses, on the stocktaking panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentItemsListener implements ActionListener {
	final StocktakingPanel panel;
	
	DocumentItemsListener(StocktakingPanel panel) {
		this.panel = panel;
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.assortmentsButton.setEnabled(false);
		panel.warehousesButton.setEnabled(false);
	}
}
