/*
 * On an action, closes the receipt filter dialog through its confirmSelection, without writing any
 * radio choice into the owner's selection state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener15 implements ActionListener {

    final ReceiptFilterDialog dialog;

    CancelButtonListener15(ReceiptFilterDialog receiptfilterdialog) {
        dialog = receiptfilterdialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        dialog.confirmSelection();
    }
}
