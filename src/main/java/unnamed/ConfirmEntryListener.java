/*
 * ActionListener that saves the editor's comment each time it fires, without looking at the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmEntryListener implements ActionListener {
    final ExternalDocumentEditor owner;	

    ConfirmEntryListener(ExternalDocumentEditor owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.saveComment();
    }               
}
