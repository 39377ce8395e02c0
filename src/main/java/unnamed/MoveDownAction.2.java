package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the selection one row down.
 */
class MoveDownAction implements ActionListener {

    final BonusCouponDialog dialog;

    MoveDownAction(BonusCouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.selectNextRow();
    }
}
