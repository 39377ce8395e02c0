/*
 * Exposes the reclamation panel's fieldsPanel as this host's panel. setActionsEnabled does nothing
 * with its argument.
 */
package unnamed;

import javax.swing.JPanel;

class ReclamationSidePanelProvider implements ToolbarHost{

    final ReclamationDocumentPanel owner;

    ReclamationSidePanelProvider(final ReclamationDocumentPanel owner){
        this.owner = owner;
    }

    @Override
    public JPanel getPanel() {
        return owner.fieldsPanel;
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
    }
}
