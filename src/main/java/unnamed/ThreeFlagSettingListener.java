/*
 * On click, opens a PrintCompanyConfigurator tab seeded with the owner's chosen setting. Once
 * showTab returns, it stores the configurator's settings back into the owner's chosen field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThreeFlagSettingListener implements ActionListener {

	final ThreeFlagSettingParamEditor owner;
	
	ThreeFlagSettingListener(ThreeFlagSettingParamEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ComponentFactory2 cf = new ComponentFactory2();
		PrintCompanyConfigurator menu = cf.newTable(owner.host, owner.chosen);
		owner.host.showTab(menu, true);
		owner.chosen = menu.getSettings();
	}

}
