/*
 * Forwards the next-row key or button to the view, which moves the single table selection one row
 * down.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextRowListener3 implements ActionListener {
    final ReceiptRefundItemsView view;

    NextRowListener3(ReceiptRefundItemsView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent ae) {
        view.selectNextRow();
    }
}
