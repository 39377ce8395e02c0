/*
 * Button action that ticks every currently visible row of the owner and rebuilds its table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener10 implements ActionListener {
    final AbstractSelectionList owner;

    SelectAllListener10(AbstractSelectionList owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.selectAll();
    }
}
