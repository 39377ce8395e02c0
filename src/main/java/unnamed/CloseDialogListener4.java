/*
 * Cancel action for the standalone dialog's plain button: hides and disposes the dialog and its
 * owner frame, saving nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener4 implements ActionListener {

    final LocalConfigDialog dlg;

    CloseDialogListener4(LocalConfigDialog dlg) {
        this.dlg = dlg;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dlg.closeDialog();
    }
}
