/*
 * Action listener that calls the owning frame's runFullSynchronization() on every action event;
 * the event itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SynchronizationActionListener implements ActionListener {

    SynchronizationActionListener(MainAppFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.runFullSynchronization();
    }
    final MainAppFrame owner;
}
