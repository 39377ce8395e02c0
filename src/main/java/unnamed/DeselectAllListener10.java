/*
 * Forwards the deselect-all button to the view, which zeroes every refund quantity and unticks
 * every row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener10 implements ActionListener {
    final ReceiptRefundItemsView view;

    DeselectAllListener10(ReceiptRefundItemsView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent ae) {
        view.clearSelection();
    }
}
