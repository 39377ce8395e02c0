/*
 * Reacts to the selected-assortments radio choice by enabling only the assortments picker button
 * and disabling the warehouses one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectedAssortmentsListener implements ActionListener {
	final StocktakingPanel panel;
	
	SelectedAssortmentsListener(StocktakingPanel panel) {
		this.panel = panel;
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.assortmentsButton.setEnabled(true);
		panel.warehousesButton.setEnabled(false);
	}
}
