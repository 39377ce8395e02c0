/*
 * Cancel button handler for the set configurator: its setModal clears the confirmed flag, then
 * closes and releases the host dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelSetActionListener implements ActionListener {
    final SetConfiguratorPanel owner;

    CancelSetActionListener(SetConfiguratorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            owner.setModal(true);
        } catch (ProcessingException pe) {
        }
    }
}
