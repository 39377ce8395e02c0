/*
 * Forwards a button press to BonusCouponDialog.acceptDialog, which closes the dialog's host view
 * once one has been attached.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptAction implements ActionListener {

    final BonusCouponDialog dialog;

    AcceptAction(BonusCouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.acceptDialog();
    }
}
