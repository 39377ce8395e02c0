package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Loyalty coupon codes key of the receipt screen: adds a coupon to the receipt, then redraws the
 * view.
 */
class SetLoyaltyCouponCodesAction implements ActionListener {
	
	final GastroReceiptPanel screen;
	
	SetLoyaltyCouponCodesAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		screen.addCoupon();
		screen.refreshView();
	}
}
