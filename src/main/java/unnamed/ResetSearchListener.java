/*
 * Reset action of a FindPanel: it sets the panel's searchText to null, then calls setModal(true)
 * on it. A ProcessingException from that call is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener dla resetowania
 *
 */
class ResetSearchListener implements ActionListener {
    final FindPanel owner;

    ResetSearchListener(FindPanel aOwner) {
        owner = aOwner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.searchText = null;
        try {
            owner.setModal(true);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }

}
