/*
 * Stores the chosen radio button as a ReceiptStornoMode under attribute key "1" of the owner's
 * selection state, the key ReceiptFilterDialog reads, and then closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener7 implements ActionListener {

    final ReceiptFilterDialog dialog;

    OkButtonListener7(ReceiptFilterDialog receiptfilterdialog) {
        dialog = receiptfilterdialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // With no radio selected, the stored mode is left as it was, and the dialog still closes
        // below.
        if (dialog.allRadio.isSelected()) {
            dialog.owner.selectionState.setAttribute(String.valueOf(1), ReceiptStornoMode.NONE);
        } else if (dialog.stornoRadio.isSelected()) {
            dialog.owner.selectionState.setAttribute(String.valueOf(1), ReceiptStornoMode.RECEIPT_INSIDE_STORNO);
        } else if (dialog.noStornoRadio.isSelected()) {
            dialog.owner.selectionState.setAttribute(String.valueOf(1), ReceiptStornoMode.RECEIPT_OUTSIDE_STORNO);
        }
        dialog.confirmSelection();
    }
}
