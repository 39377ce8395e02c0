/*
 * Opens the owning grouped-parameter panel as a tab when its button in the parent list is clicked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenPanelListener implements ActionListener {
    final GroupedParamsPanel owner;

    OpenPanelListener(GroupedParamsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.app.showTab(owner, true);
    }
}
