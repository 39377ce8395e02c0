package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CouponListDownListener implements ActionListener {
	final CouponListPanel owner;
	
	CouponListDownListener(CouponListPanel owner) {
		this.owner = owner;
	}
	
	/**
	 * Moves the table selection to the next coupon.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.selectNext();
	}
}
