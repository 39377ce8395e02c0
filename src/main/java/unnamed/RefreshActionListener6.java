/*
 * Button action that calls the owning panel's saveShopInfo on every click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener6 implements ActionListener {

	final ShopInfoEditorPanel owner;

	RefreshActionListener6(ShopInfoEditorPanel panel) {
		this.owner = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.saveShopInfo();
	}
}
