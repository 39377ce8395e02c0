/*
 * Button action that unticks every currently visible row of the owner and rebuilds its table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener8 implements ActionListener {
    final AbstractSelectionList owner;

    DeselectAllListener8(AbstractSelectionList owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.deselectAll();
    }
}
