/*
 * Forwards a button press to BonusCouponDialog.addBonusRow, which opens the number prompt for a
 * new coupon amount.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAction implements ActionListener {

    final BonusCouponDialog dialog;

    AddAction(BonusCouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.addBonusRow();
    }
}
