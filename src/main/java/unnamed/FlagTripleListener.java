/*
 * Opens a weight settings editor tab seeded with the owner's current choice, then copies the
 * menu's settings back into the owner's chosen field once showTab returns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlagTripleListener implements ActionListener {

	final WeightInputModeParam owner;
	
	FlagTripleListener(WeightInputModeParam owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ComponentFactory2 cf = new ComponentFactory2();
		WeightSettingsConfigurator menu = cf.newMenu(owner.host, owner.chosen);
		owner.host.showTab(menu, true);
		owner.chosen = menu.getSettings();
	}

}
