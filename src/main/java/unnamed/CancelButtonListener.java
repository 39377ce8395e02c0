/*
 * Button action that passes each click to the controller's cancel, which closes the window without
 * authorizing a move.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
    final MoveReceiptsController owner;

    CancelButtonListener(MoveReceiptsController tc) {
        owner = tc;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.cancel();
    }
}
