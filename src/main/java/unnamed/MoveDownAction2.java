/*
 * Forwards each action event to the bonus coupon dialog's selectNextRow; the event's source and
 * contents are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the selection one row down.
 */
class MoveDownAction2 implements ActionListener {

    final BonusCouponDialog dialog;

    MoveDownAction2(BonusCouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.selectNextRow();
    }
}
