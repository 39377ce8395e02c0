package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * {@code ActionListener} dla przycisku potwierdzenia wykonania operacji. Klasa
 * wykorzystywana przez {@link ReceiptMergeDialog}
 */
class ConfirmButtonListener implements ActionListener {

    /**
     * Sends confirm-button presses to the dialog, which checks the selection.
     */
    final ReceiptMergeDialog dialog;

    ConfirmButtonListener(ReceiptMergeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.confirm();
    }
}
