package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

/**
 * A click on an edit field of the transfer panel opens the panel's popup for that field (shown
 * only when the panel was built with popups for edit fields).
 */
class TransferFieldMouseListener extends MouseAdapter {

    final MarkdownTransferPanel panel;
    final JTextField field;

    TransferFieldMouseListener(final MarkdownTransferPanel panel, final JTextField field) {
        this.panel = panel;
        this.field = field;
    }

    /**
     * The panel has no table, so the popup gets none.
     */
    @Override
    public void mouseClicked(final MouseEvent e) {
        if (this.field.isEditable()) {
            this.panel.showPrintDialog(this.field, null, true);
        }
    }
}
