/*
 * Opens a selection dialog on the owner's window host, using RefundInterpretationCallbacks as the
 * items and 0 as the starting index, and shows it as a tab dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewRecordListener implements ActionListener {
    
    NewRecordListener(ReceiptRefundView owner) {
        owner_ = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        WindowHandle newPayment = ApplicationContext.getInstance().createSelectionDialog(owner_.windowHost,new RefundInterpretationCallbacks(owner_),0);
        owner_.windowHost.showTabDialog(newPayment,true);
    }
    
    final ReceiptRefundView owner_;
}
