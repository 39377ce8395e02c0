/*
 * Cancels the sort dialog: it sets selectedSort to null, so getSelectedSort returns null, and then
 * calls setModal, which closes the host and resets the keypad.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortCancelListener implements ActionListener {
    final SortColumnDialog owner;

    SortCancelListener(SortColumnDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.selectedSort = null;
        owner.setModal(false);
    }
}
