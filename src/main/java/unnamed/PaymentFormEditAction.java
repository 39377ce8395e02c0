package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit button handler: opens the editor on the selected payment form; nothing happens when no
 * row is selected.
 */
class PaymentFormEditAction
        implements ActionListener {
    final PaymentFormListEditor editor;

    PaymentFormEditAction(PaymentFormListEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int row = editor.table.getSelectedRow();
        if (row >= 0) {
            editor.editEntry(row);
        }
    }
}
