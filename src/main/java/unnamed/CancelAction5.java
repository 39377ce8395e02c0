/*
 * Handles the cancel or exit button of the invoice-items view by closing it through setModal,
 * printing any ProcessingException instead of rethrowing it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction5 implements ActionListener {
    final GastroInvoiceItemsView owner;
    
    CancelAction5(GastroInvoiceItemsView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {        
        try {                        
            owner.setModal(false);                       
        } catch (ProcessingException exc) {
            exc.printStackTrace();
        } 
    }
    
}
