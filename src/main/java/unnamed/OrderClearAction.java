/*
 * Asks the receipt screen for a coupon code and then redraws its view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrderClearAction implements ActionListener {

	final GastroReceiptPanel screen;
	
	OrderClearAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		screen.requestCouponCode();
		screen.refreshView();
	}
}
