/*
 * Forwards every action event to the owning CouponListPanel's selectNext method; the event's own
 * contents are never examined.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener2 implements ActionListener {

	final CouponListPanel owner;

	ClearActionListener2(CouponListPanel couponlistpanel) {
		super();
		owner = couponlistpanel;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.selectNext();
	}
}
