/*
 * Toolbar host that exposes the owner's comment panel; setActionsEnabled does nothing, so toolbar
 * state changes leave that panel's controls as they are.
 */
package unnamed;

import javax.swing.JPanel;

class PanelProvider3 implements ToolbarHost {

    final DeliveryDocumentEditor4 owner;

    PanelProvider3(DeliveryDocumentEditor4 owner) {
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
