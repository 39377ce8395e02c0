/*
 * Exit button handler: calling setModal(false) closes the list panel's host view, since setModal
 * ignores its argument.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
    final TveChooseListPanel owner;
    
    CloseListener(TveChooseListPanel panel) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.setModal(false);
    }
}
