/*
 * Cancel button listener: each action calls setModal(false) on the list editor, which may ask for
 * confirmation, then refreshes the list and closes the dialog; a ProcessingException it throws is
 * caught and ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction7
        implements ActionListener {
    final PaymentFormListEditor editor;

    CancelAction7(PaymentFormListEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            editor.setModal(false);
        } catch (ProcessingException processingexception) {
        }
    }
}
