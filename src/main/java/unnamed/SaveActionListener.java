/*
 * Action listener that saves the correction view's comment on any event; this is the same call
 * that Enter makes in EnterKeyListener5.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {
    final InternalDeliveryCorrectionView owner;

    SaveActionListener(InternalDeliveryCorrectionView owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.saveComment();
    }
}
