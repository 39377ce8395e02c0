/*
 * Forwards a cancel-button click to the editor's cancel path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener15 implements ActionListener {
    final PaymentFormEditor2 editor;

    CancelActionListener15(PaymentFormEditor2 paymentFormEditor) {
        this.editor = paymentFormEditor;
    }

    public void actionPerformed(ActionEvent e) {
        // The argument is ignored; any setModal call resets the form and closes the dialog without
        // saving.
        this.editor.setModal(false);
    }
}
