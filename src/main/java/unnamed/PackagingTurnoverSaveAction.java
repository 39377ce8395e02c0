/*
 * Saves the editor's document. Any exception is logged at SEVERE with the document number and
 * shown to the user with the same message as both title and text.
 */
package unnamed;

import java.util.logging.Level;

class PackagingTurnoverSaveAction implements CommandHandler {
    final ExternalDeliveryEditor3 owner;

    PackagingTurnoverSaveAction(ExternalDeliveryEditor3 owner1) {
        super();
        owner = owner1;
    }

    /**
     * {@inheritDoc}
     */        
    @Override
    public void execute(BaseMainAppFrame frame) {
        try {
            owner.saveDocument();
        } catch (Exception ex) {
            owner.logger.log(Level.SEVERE, "Błąd podczas zapisu Obrotu Opakowaniami: " 
                        + owner.getDocument().getDocNumber(), ex);
            owner.session.showError(DeliveryMessages.getInstance().getString("TVEInternalOrder.Blad_podczas_zapisu_dokumentu"), 
                    DeliveryMessages.getInstance().getString("TVEInternalOrder.Blad_podczas_zapisu_dokumentu"), ex);                   
        } 
    }                      
}
