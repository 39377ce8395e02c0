/*
 * ActionListener that calls isLotTypeDocument on the editor for every action; the event object is
 * not used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmPaymentListener implements ActionListener {
    final ExternalDocumentEditor owner;	

    ConfirmPaymentListener(ExternalDocumentEditor owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.isLotTypeDocument();
    }               
}
