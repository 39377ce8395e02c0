/*
 * Forwards the quantity button to the view, which opens a number dialog for the selected row's
 * refund quantity.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowQuantityDialogListener implements ActionListener {
    final ReceiptRefundItemsView view;

    ShowQuantityDialogListener(ReceiptRefundItemsView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent ae) {
        view.showQuantityDialog();
    }
}
