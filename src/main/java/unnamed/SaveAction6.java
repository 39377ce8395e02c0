/*
 * Save button listener: each action calls saveList on the payment form list editor, which asks for
 * confirmation before saving.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAction6
        implements ActionListener {
    final PaymentFormListEditor editor;

    SaveAction6(PaymentFormListEditor pluFinderDialog) {
        editor = pluFinderDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.saveList();
    }
}
