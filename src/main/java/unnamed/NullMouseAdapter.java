/*
 * Mouse listener whose click handler is empty, so clicks have no effect; the panel is only stored.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NullMouseAdapter extends MouseAdapter {
	final CashierShiftStatePanel panel;

	NullMouseAdapter(final CashierShiftStatePanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}
}
