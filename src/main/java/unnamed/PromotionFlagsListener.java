/*
 * On click, opens a map editor tab built over the owner's flagEditors map, which is the same map
 * the owner's load and save work on.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PromotionFlagsListener implements ActionListener {

	final PromotionFlagsParamEditor owner;
	
	PromotionFlagsListener(PromotionFlagsParamEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ComponentFactory2 cf = new ComponentFactory2();
		HzcParamsPanel menu = cf.newMapEditor(owner.host, owner.flagEditors);
		owner.host.showTab(menu, true);
	}

}
