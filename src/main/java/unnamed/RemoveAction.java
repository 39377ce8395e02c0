/*
 * Forwards a button press to BonusCouponDialog.removeBonusRow, which deletes the selected row or
 * asks the user to select one first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveAction implements ActionListener {

    final BonusCouponDialog dialog;

    RemoveAction(BonusCouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.removeBonusRow();
    }
}
