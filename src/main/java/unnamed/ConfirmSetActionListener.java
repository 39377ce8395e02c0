/*
 * Save button handler for the set configurator; confirmSet sets the confirmed flag and closes the
 * host dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmSetActionListener implements ActionListener {
    final SetConfiguratorPanel owner;

    ConfirmSetActionListener(SetConfiguratorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.confirmSet();
    }
}
