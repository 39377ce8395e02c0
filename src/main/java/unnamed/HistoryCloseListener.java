/*
 * Routes a button press to the history panel's setModal, which hides that panel's view whatever
 * flag is passed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistoryCloseListener implements ActionListener {
    final TransactionHistoryPanel owner;
    
    HistoryCloseListener(TransactionHistoryPanel owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent evt) { owner.setModal(true); }
}
