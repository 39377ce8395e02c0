/*
 * Handles the OK button by calling confirmSelection on the owning panel, which stores the typed
 * multiplier and closes the caller.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener2 implements ActionListener {
    final MultiplierSelectionPanel owner;

    OkActionListener2(MultiplierSelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.confirmSelection();
    }
}
