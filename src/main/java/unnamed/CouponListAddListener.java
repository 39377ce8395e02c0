/*
 * Runs the owner's addCoupon, which opens the coupon entry dialog, on each action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CouponListAddListener implements ActionListener {
	final CouponListPanel owner;
	
	CouponListAddListener(CouponListPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.addCoupon();
	}
}
