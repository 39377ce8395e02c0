/*
 * Reopens the receipt selection dialog one row after lastRowIndex, using the view's
 * selectReceiptAction, then puts the stored refund comment back into the comment field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextRecordListener implements ActionListener {
    
    NextRecordListener(ReceiptRefundView owner) {
        owner_ = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The start index is one past the last row; e.g. lastRowIndex 4 starts the selection at 5.
        WindowHandle newPayment = ApplicationContext.getInstance().createSelectionDialog(owner_.windowHost,owner_.selectReceiptAction, owner_.lastRowIndex+1);
        owner_.windowHost.showTabDialog(newPayment,true);
        owner_.commentField.setText(owner_.refundComment);
        
    }
    
    final ReceiptRefundView owner_;
}
