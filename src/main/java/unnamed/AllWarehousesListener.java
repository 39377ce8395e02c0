/*
 * Reacts to the all-warehouses radio choice by disabling both picker buttons on the stocktaking
 * panel, so neither selection dialog can be opened.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllWarehousesListener implements ActionListener {
	final StocktakingPanel panel;
	
	AllWarehousesListener(StocktakingPanel panel) {
		this.panel = panel;
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.assortmentsButton.setEnabled(false);
		panel.warehousesButton.setEnabled(false);
	}
}
