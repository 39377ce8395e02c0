/*
 * Exposes the editor's commentPanel as this host's panel. setActionsEnabled ignores its argument,
 * so enabling or disabling has no effect here.
 */
package unnamed;

import javax.swing.JPanel;

class DeliveryPanelProvider implements ToolbarHost {

    final ExternalIssueEditor owner;

    DeliveryPanelProvider(final ExternalIssueEditor owner){
        this.owner = owner;
    }

    @Override
    public JPanel getPanel() {
        return owner.commentPanel;
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
    }
}
