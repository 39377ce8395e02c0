/*
 * Forwards the accept button's action to the view, which books every nonzero refund quantity and
 * closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyRefundListener implements ActionListener {
    final ReceiptRefundItemsView view;

    ApplyRefundListener(ReceiptRefundItemsView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent ae) {
        view.applyRefund();
    }
}
