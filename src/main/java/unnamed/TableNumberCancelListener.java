/*
 * Passes each Cancel press to the code panel's onCancel, which restores the starting text and
 * hides the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableNumberCancelListener implements ActionListener {
    final TableNumberPanel owner;

    TableNumberCancelListener(TableNumberPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onCancel(e);
    }
}
