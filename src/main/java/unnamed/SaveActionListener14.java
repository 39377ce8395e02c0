/*
 * Forwards a save-button click to the editor's save().
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener14 implements ActionListener {
    final PaymentFormEditor2 editor;

    SaveActionListener14(PaymentFormEditor2 paymentFormEditor) {
        this.editor = paymentFormEditor;
    }

    public void actionPerformed(ActionEvent e) {
        // save() itself checks the editable flag and keeps the dialog open on failure.
        this.editor.save();
    }
}
