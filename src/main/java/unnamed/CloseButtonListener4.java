/*
 * Action listener for the dialog's close button; each click closes the panel through closeWindow,
 * which skips the call when no panel is attached.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener4 implements ActionListener {
	final CouponDialog owner;

	CloseButtonListener4(CouponDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.closeWindow();
	}
}
