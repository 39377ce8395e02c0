/*
 * Command that saves the owning external delivery editor's document; any exception is logged as
 * severe with the document number and then shown as an error through the editor's session.
 */
package unnamed;

import java.util.logging.Level;

class ExternalDeliverySaveAction implements CommandHandler {
    final ExternalDeliveryEditor owner;

    ExternalDeliverySaveAction(ExternalDeliveryEditor owners) {
        owner = owners;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        try {
            owner.saveDocument();
        } catch (Exception ex) {
            owner.logger.log(Level.SEVERE, "Błąd podczas zapisu Dostawy Zewnętrznej: " + owner.getDocument().getDocNumber(), ex);
            owner.session.showError(DeliveryMessages.getInstance().getString("TVEExternalDelivery.Blad_zapisu_dokumentu"), DeliveryMessages.getInstance().getString("TVEExternalDelivery.Blad_zapisu_dokumentu"), ex);
        }
    }
}
