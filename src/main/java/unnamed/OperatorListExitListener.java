/*
 * Closes the owning operator list when its exit button is pressed, by calling setModal(false).
 * That call tears down the window and the model whatever flag it receives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OperatorListExitListener implements ActionListener {

    final OperatorListPanel owner;

    OperatorListExitListener(OperatorListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // keeps the ProcessingException handler valid
            if (false) {
                throw (ProcessingException) null;
            }
        	owner.setModal(false);
        } catch (ProcessingException ex) {
        }
    }
}
