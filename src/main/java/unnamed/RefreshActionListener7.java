/*
 * Forwards every action event to the owning CouponListPanel's selectPrevious method; the event's
 * own contents are never examined.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener7 implements ActionListener {

	final CouponListPanel owner;

	RefreshActionListener7(CouponListPanel couponlistpanel) {
		super();
		owner = couponlistpanel;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.selectPrevious();
	}
}
