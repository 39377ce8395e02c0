/*
 * Toolbar host that exposes the editor's comment panel; enabling or disabling actions through it
 * has no effect.
 */
package unnamed;

import javax.swing.JPanel;

class PanelProvider4 implements ToolbarHost {
    final ExternalDocumentEditor owner;	

    PanelProvider4(ExternalDocumentEditor owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public JPanel getPanel() {
        return owner.commentPanel;
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void setActionsEnabled(boolean enabled) {
    }            
}
