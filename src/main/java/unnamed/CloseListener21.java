/*
 * Cancel button handler: calls the view's setModal, which closes the host panel without booking
 * any refund; failures are only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener21 implements ActionListener {
    final ReceiptRefundItemsView view;

    CloseListener21(ReceiptRefundItemsView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent ae) {
        try {
            view.setModal(true);
        } catch (ProcessingException e) {
            e.printStackTrace();
        }
    }
}
