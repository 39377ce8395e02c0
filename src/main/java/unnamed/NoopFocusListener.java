/*
 * Focus listener bound to a shop info panel whose two handlers both do nothing, so attaching it
 * changes no behaviour.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class NoopFocusListener implements FocusListener {

	final ShopInfoEditorPanel owner;

	NoopFocusListener(ShopInfoEditorPanel panel) {
		this.owner = panel;
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

	@Override
	public void focusGained(FocusEvent e) {
	}
}
