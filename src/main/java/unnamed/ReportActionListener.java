/*
 * Calls selectNone on the owning SelectionPanel whenever the action fires; the event object itself
 * is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportActionListener implements ActionListener {

    final SelectionPanel owner;

    ReportActionListener(SelectionPanel owner1) {
        owner = owner1;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        owner.selectNone();
    }
}
