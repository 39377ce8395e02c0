/*
 * Closes the customer selection dialog when its cancel button fires, by calling setModal(false) on
 * the owner; a ProcessingException is printed, not rethrown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button listener implementation
 *
 */
class CancelListener10 implements ActionListener {

    final CustomerSelectDialog owner;

    CancelListener10(CustomerSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            owner.setModal(false);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }
}
