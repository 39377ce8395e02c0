/*
 * Calls the owner's cancel, which closes the panel but, unlike closeWindow, keeps the model's
 * coupons.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CouponListOkListener implements ActionListener {
	final CouponListPanel owner;
	
	CouponListOkListener(CouponListPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.cancel();
	}
}
