/*
 * On each action, asks the coupon discount dialog to close its parent panel through setModal; any
 * ProcessingException is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CouponCancelListener implements ActionListener {
	final CouponDiscountDialog dialog;
	
	CouponCancelListener(CouponDiscountDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		try {
			dialog.setModal(false);
		} catch(ProcessingException ex) {
			
		}
	}
}
