/*
 * Reacts to the selected-warehouses radio choice by enabling only the warehouses picker button and
 * disabling the assortments one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectedWarehousesListener implements ActionListener {
	final StocktakingPanel panel;
	
	SelectedWarehousesListener(StocktakingPanel panel) {
		this.panel = panel;
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.assortmentsButton.setEnabled(false);
		panel.warehousesButton.setEnabled(true);
	}
}
