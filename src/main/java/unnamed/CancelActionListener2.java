/*
 * Handles the cancel button by calling setModal(false) on the owning MultiplierSelectionPanel,
 * which ignores the flag and, like confirm, stores the field's number, closes the caller and
 * resets the keypad.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener2 implements ActionListener {
    final MultiplierSelectionPanel owner;

    CancelActionListener2(MultiplierSelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            owner.setModal(false);
        } catch (ProcessingException ex) {
        }
    }
}
