/*
 * Button action that runs the owner's confirmation, which requires a ticked visible row before
 * committing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener5 implements ActionListener {
    final AbstractSelectionList owner;

    ConfirmListener5(AbstractSelectionList owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.confirmSelection();
    }
}
