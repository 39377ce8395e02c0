/*
 * Forwards the previous-row key or button to the view, which moves the single table selection one
 * row up, stopping at the first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousRowListener3 implements ActionListener {
    final ReceiptRefundItemsView view;

    PreviousRowListener3(ReceiptRefundItemsView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent ae) {
        view.selectPreviousRow();
    }
}
