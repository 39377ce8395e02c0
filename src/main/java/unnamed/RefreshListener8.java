/*
 * Action that moves the owner ReceiptRefundView's selection to the previous row through
 * selectPreviousRow; nothing from the event is used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener8 implements ActionListener {
    
    RefreshListener8(ReceiptRefundView owner) {
        owner_ = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        owner_.selectPreviousRow();
    }
    
    final ReceiptRefundView owner_;
}
