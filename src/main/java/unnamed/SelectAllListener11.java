/*
 * Forwards the select-all button to the view, which fills every zero row with its refundable
 * quantity.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener11 implements ActionListener {
    final ReceiptRefundItemsView view;

    SelectAllListener11(ReceiptRefundItemsView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent ae) {
        view.selectAllRows();
    }
}
