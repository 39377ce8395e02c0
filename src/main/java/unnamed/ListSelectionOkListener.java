/*
 * Action listener that passes each ActionEvent it receives, unchanged, to the owning
 * ListSelectionPanel's onOk method, on the same thread.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button press to ListSelectionPanel.onOk.
 */
class ListSelectionOkListener implements ActionListener {
    final ListSelectionPanel owner;

    ListSelectionOkListener(ListSelectionPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onOk(e);
    }
}
