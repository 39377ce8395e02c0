/*
 * Asks the shop info panel's host to relayout when focus is gained and a host is attached; focus
 * loss is ignored.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RefreshFocusListener implements FocusListener {

	final ShopInfoEditorPanel owner;

	RefreshFocusListener(ShopInfoEditorPanel panel) {
		this.owner = panel;
	}

	@Override
	public void focusGained(FocusEvent e) {

		if (owner.host != null) {
			owner.host.relayout();
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
	}
}
