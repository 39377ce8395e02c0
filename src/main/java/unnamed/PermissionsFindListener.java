package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Find button of the permissions editor: asks for a text in a SearchDialog and filters the rows by
 * it; cancelling leaves the rows as they are, and an empty text shows all rows again.
 */
class PermissionsFindListener implements ActionListener {
    final OperatorPermissionsEditor owner;

    PermissionsFindListener(OperatorPermissionsEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SearchDialog dialog = new SearchDialog(owner, owner.parentContext);
        owner.parentContext.showTabDialog(dialog, true);
        // The dialog is modal, so its text is known once showDialog returns; cancel leaves it null.
        if (dialog.getSearchText() != null) {
            owner.filterRows(dialog.getSearchText());
        }
    }
}
