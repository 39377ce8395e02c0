/*
 * On click, opens a StocktakingWarningDialog tab seeded with the owner's chosen setting. Once
 * showTab returns, it stores the dialog's settings back into the owner's chosen field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TwoFlagSettingListener implements ActionListener {

	final TwoFlagSettingParamEditor owner;
	
	TwoFlagSettingListener(TwoFlagSettingParamEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ComponentFactory2 cf = new ComponentFactory2();
		StocktakingWarningDialog menu = cf.newToolbar(owner.host, owner.chosen);
		owner.host.showTab(menu, true);
		owner.chosen = menu.getSettings();
	}

}
