/*
 * Calls removeCoupon on the owning list panel, which deletes the selected row's code from the
 * coupon model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CouponListRemoveListener implements ActionListener {
	final CouponListPanel owner;
	
	CouponListRemoveListener(CouponListPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.removeCoupon();
	}
}
