/*
 * Handles the Exit button of the date-range panel. It clears the confirmed flag and then closes
 * the dialog through setModal.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener20 implements ActionListener {

    final DocumentSelectDatePanel owner;

    CancelActionListener20(DocumentSelectDatePanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            if (false) {
                throw (ProcessingException) null;
            }

            // This is cleared before closing, so a caller that reads isConfirmed after the close
            // sees a cancel.
            owner.confirmed = false;

            owner.setModal(false);
        } catch (ProcessingException e) {
        }
    }
}
