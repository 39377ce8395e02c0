/*
 * Command that saves the owning correction editor's document; any exception is logged as severe
 * with the document number and then shown to the user through the editor's session as an error.
 */
package unnamed;

import java.util.logging.Level;

class DeliveryCorrectionSaveAction implements CommandHandler {
    final DeliveryDocumentEditor3 owner;

    DeliveryCorrectionSaveAction(DeliveryDocumentEditor3 owners) {
        this.owner = owners;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        try {
            owner.saveDocument();
        } catch (Exception ex) {
            owner.logger.log(Level.SEVERE, "Błąd podczas zapisu Rozbieżności Dostawy Zewnętrznej: " + owner.getDocument().getDocNumber(), ex);
            owner.session.showError(DeliveryMessages.getInstance().getString("TVEExternalDeliveryCorrection.Blad_zapisu_dokumentu"), DeliveryMessages.getInstance().getString("TVEExternalDeliveryCorrection.Blad_zapisu_dokumentu"), ex);
        }
    }
}
