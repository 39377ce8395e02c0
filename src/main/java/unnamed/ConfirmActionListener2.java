package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * {@code ActionListener} dla przycisku potwierdzenia wykonania operacji. Klasa
 * wykorzystywana przez {@link ReceiptMergeView}
 */
class ConfirmActionListener2 implements ActionListener {

    /**
     * Closes the merge view when confirmation is pressed.
     */
    final ReceiptMergeView owner;

    ConfirmActionListener2(ReceiptMergeView owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Zamknięcie aktualnego okna.
        owner.setModal(true);
    }
}
