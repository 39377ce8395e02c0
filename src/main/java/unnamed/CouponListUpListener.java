package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CouponListUpListener implements ActionListener {
	final CouponListPanel owner;
	
	CouponListUpListener(CouponListPanel owner) {
		this.owner = owner;
	}
	
	/**
	 * Moves the table selection to the previous coupon.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.selectPrevious();
	}
}
