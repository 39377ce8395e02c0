/*
 * Calls closeWindow on the owning list panel, which clears the coupon model and then closes the
 * panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CouponListCloseListener implements ActionListener {
	final CouponListPanel owner;
	
	CouponListCloseListener(CouponListPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.closeWindow();
	}
}
