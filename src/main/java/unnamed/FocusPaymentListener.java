/*
 * Moves keyboard focus to the refund view's payment-form combo box when its action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FocusPaymentListener implements ActionListener {
    final ReceiptRefundView panel;

    FocusPaymentListener(final ReceiptRefundView panel) {
	this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	panel.paymentCombo.requestFocus();
    }
}
