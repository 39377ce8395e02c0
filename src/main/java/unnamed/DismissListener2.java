/*
 * Cancel-button handler for the list dialog: each action calls TableDialog.dismissDialog, which
 * closes it without recording a selection.
 */
package unnamed;

import java.awt.event.ActionEvent;

class DismissListener2 implements java.awt.event.ActionListener {

    final TableDialog dialog;

    DismissListener2(TableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.dismissDialog();
    }
}
