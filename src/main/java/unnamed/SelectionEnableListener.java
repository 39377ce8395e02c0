/*
 * Enables the kitchen comments save button as soon as the list has any selection; it never
 * disables the button, so clearing the selection later leaves save enabled.
 */
package unnamed;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionEnableListener implements ListSelectionListener {
    final JList commentList;
    final KitchenCommentsPanel owner;

    SelectionEnableListener(KitchenCommentsPanel owner, JList commentList) {
        this.owner = owner;
        this.commentList = commentList;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!owner.saveButton.isEnabled() && commentList.getSelectedIndices().length > 0) {
            owner.saveButton.setEnabled(true);
        }
    }
}
