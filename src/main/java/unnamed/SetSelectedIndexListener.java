package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that sets the document price level from the price type combo.
 */
class SetSelectedIndexListener implements ActionListener {
    final ExternalDocumentEditor owner;	

    SetSelectedIndexListener(ExternalDocumentEditor owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void actionPerformed(ActionEvent e) {
        // The rank is 1-based, so the first entry, index 0, gives rank 1.
        owner.getDocument().setPriceLevel(Integer.valueOf(owner.priceTypeCombo.getSelectedIndex() + 1));
    }          
}
