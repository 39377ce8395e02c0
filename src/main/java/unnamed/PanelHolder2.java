/*
 * Exposes an editor's panel as a toolbar host. setActionsEnabled does nothing, so enabling or
 * disabling actions has no effect here.
 */
package unnamed;

import javax.swing.JPanel;

class PanelHolder2 implements ToolbarHost {

    final JPanel panel;
    final InternalIssueEditor owner;

    PanelHolder2(InternalIssueEditor aOwner, JPanel aPanel) {
        owner = aOwner;
        panel = aPanel;
    }

    public void setActionsEnabled(boolean aEnabled) {
    }

    public JPanel getPanel() {
        return panel;
    }
}
