/*
 * Opens the assortment settings form in a main-window dialog when the picker button is pressed,
 * using the panel's assortmentsSource with add and remove icons; when that source is null the
 * click does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class AssortmentsButtonListener implements ActionListener {
	final StocktakingPanel panel;
	
	AssortmentsButtonListener(StocktakingPanel panel) {
		this.panel = panel;
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (panel.assortmentsSource != null) {
			ApplicationContext.getMainWindow().showFormDialog(panel.assortmentsSource.getSettings(), NonFoodMessages.getInstance().getString("TVEStocktaking.Asortymenty"),
					ApplicationContext.getMainWindow().getDialogFont(), IconRegistry.add24, IconRegistry.remove24);
		}
	}
}
