/*
 * Opens a selection dialog for the owner's user action, passing selectedIndex + 1 (so -1, meaning
 * nothing selected, becomes 0). After showTabDialog returns, it copies the owner's comment into
 * the comment field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextCommentListener implements ActionListener {

    final InternalOutflowEditor owner;

    NextCommentListener(InternalOutflowEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WindowHandle window = ApplicationContext.getInstance().createSelectionDialog(owner.host, owner.userSelectAction, owner.selectedIndex + 1);
        owner.host.showTabDialog(window, true);
        owner.commentField.setText(owner.comment);
    }
}
