/*
 * Button action that passes each click to the controller's promptDestination, which asks for the
 * destination table number.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DestTableButtonListener implements ActionListener {
    final MoveReceiptsController owner;

    DestTableButtonListener(MoveReceiptsController tc) {
        owner = tc;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.promptDestination();
    }
}
