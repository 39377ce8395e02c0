/*
 * Ends the program through the frame's exit, the same call that Escape in the address field makes.
 */
package pl.com.galnolix.dbpos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button: ends the program without saving.
 */
class CancelButtonListener implements ActionListener {

    final ConnectionFrame owner;

    CancelButtonListener(ConnectionFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.exit();
    }
}
