/*
 * Action listener for the delete-all button; each click cancels every listed coupon through
 * removeAllCoupons, which then refreshes the view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveAllCouponsListener implements ActionListener {
	final CouponDialog owner;

	RemoveAllCouponsListener(CouponDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.removeAllCoupons();
	}
}
