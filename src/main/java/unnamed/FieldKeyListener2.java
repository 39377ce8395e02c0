package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * A key released in an edit field of the transfer panel opens the panel's popup for that field,
 * as a click does (TransferFieldMouseListener); shown only when the panel was built with popups
 * for edit fields.
 */
class FieldKeyListener2 extends KeyAdapter {

    final MarkdownTransferPanel panel;
    final JTextField field;

    FieldKeyListener2(final MarkdownTransferPanel panel, final JTextField field) {
        this.panel = panel;
        this.field = field;
    }

    @Override
    public void keyReleased(final KeyEvent e) {
        if (this.field.hasFocus() && this.field.isEditable()) {
            this.panel.showPrintDialog(this.field, null, true);
        }
    }
}
