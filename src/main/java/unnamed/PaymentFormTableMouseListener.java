package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double click on a row of the payment form table opens the editor on that form.
 */
class PaymentFormTableMouseListener extends MouseAdapter {
    final PaymentFormListEditor editor;

    PaymentFormTableMouseListener(PaymentFormListEditor editor) {
        this.editor = editor;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() < 2) {
            return;
        }
        int row = editor.table.rowAtPoint(e.getPoint());
        if (row >= 0) {
            editor.editEntry(row);
        }
    }
}
