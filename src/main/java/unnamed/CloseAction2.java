/*
 * Forwards a button press to BonusCouponDialog.closeDialog, which closes the host view if
 * addListener has attached one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAction2 implements ActionListener {

    final BonusCouponDialog dialog;

    CloseAction2(BonusCouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.closeDialog();
    }
}
