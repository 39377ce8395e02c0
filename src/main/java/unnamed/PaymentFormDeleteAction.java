package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete button handler: removes the selected payment form (deleteEntry asks for confirmation and
 * applies the editable check); nothing happens when no row is selected.
 */
class PaymentFormDeleteAction
        implements ActionListener {
    final PaymentFormListEditor editor;

    PaymentFormDeleteAction(PaymentFormListEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int row = editor.table.getSelectedRow();
        if (row >= 0) {
            editor.deleteEntry(row);
        }
    }
}
