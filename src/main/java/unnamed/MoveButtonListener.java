/*
 * Button action that passes each click to confirmMove, which checks permissions and, when they
 * pass, authorizes the move and closes the window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveButtonListener implements ActionListener {
    final MoveReceiptsController owner;

    MoveButtonListener(MoveReceiptsController tc) {
        owner = tc;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.confirmMove();
    }
}
