package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a coupon to the receipt, then redraws the view.
 */
class CancelDocumentAction5 implements ActionListener {
	
	final GastroReceiptPanel screen;
	
	CancelDocumentAction5(GastroReceiptPanel screen) {
		this.screen = screen;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		screen.addCoupon();
		screen.refreshView();
	}
}
