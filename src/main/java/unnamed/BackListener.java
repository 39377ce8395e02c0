/*
 * Button action that cancels the owning selection list, leaving its committed choices as they
 * were.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackListener implements ActionListener {
    final AbstractSelectionList owner;

    BackListener(AbstractSelectionList owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.cancelSelection();
    }
}
