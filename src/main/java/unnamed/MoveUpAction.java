/*
 * Forwards a button press to BonusCouponDialog.selectPreviousRow, moving the table selection up
 * one row unless it is already at the top.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpAction implements ActionListener {

    final BonusCouponDialog dialog;

    MoveUpAction(BonusCouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.selectPreviousRow();
    }
}
