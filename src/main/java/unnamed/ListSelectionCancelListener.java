/*
 * Passes each Cancel press to the owning list panel's onCancel, which restores the original
 * selection and hides the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListSelectionCancelListener implements ActionListener {
    final ListSelectionPanel owner;

    ListSelectionCancelListener(ListSelectionPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onCancel(e);
    }
}
