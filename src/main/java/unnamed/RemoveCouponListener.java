/*
 * Action listener for the single delete button; each click cancels the selected table row's coupon
 * through removeSelectedCoupon.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveCouponListener implements ActionListener {
	final CouponDialog owner;

	RemoveCouponListener(CouponDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.removeSelectedCoupon();
	}
}
