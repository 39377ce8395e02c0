/*
 * Reacts to the all-products radio choice by disabling both picker buttons on the shared
 * stocktaking panel, assortments and warehouses alike.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllProductsListener implements ActionListener {
	final StocktakingPanel panel;
	
	AllProductsListener(StocktakingPanel panel) {
		this.panel = panel;
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.assortmentsButton.setEnabled(false);
		panel.warehousesButton.setEnabled(false);
	}
}
