/*
 * Forwards the toggle button to the view, which switches the selected row between zero and its
 * full refundable quantity.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleRowListener implements ActionListener {
    final ReceiptRefundItemsView view;

    ToggleRowListener(ReceiptRefundItemsView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent ae) {
        view.toggleRowSelection();
    }
}
