/*
 * Refreshes the selected ids of the owner's document filter, then reloads the owner's documents,
 * so the reload sees the updated selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsRefreshListener implements ActionListener {

    final DocumentListPanel2 owner;

    SettingsRefreshListener(DocumentListPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.documentFilter.refreshSelectedIds();
        owner.reloadDocuments();
    }
}
