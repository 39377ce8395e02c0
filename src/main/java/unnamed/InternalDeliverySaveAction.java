/*
 * Saves the owner's internal delivery document; any exception is logged as SEVERE with the
 * document number and shown to the user in an error dialog that uses one message for both title
 * and body.
 */
package unnamed;

import java.util.logging.Level;

class InternalDeliverySaveAction implements CommandHandler {
   final DeliveryDocumentEditor4 owner;

   InternalDeliverySaveAction(DeliveryDocumentEditor4 owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      try {
         owner.saveDocument();
      } catch (Exception ex) {
         owner.logger.log(Level.SEVERE, "B\u0142\u0105d podczas zapisu Dostawy Wewn\u0119trznej: " + owner.getDocument().getDocNumber(), ex);
         owner.session.showError(
            DeliveryMessages2.getInstance().getString("TVEInternalDelivery.Blad_podczas_odczytu_dokumentu_z_bazy"),
            DeliveryMessages2.getInstance().getString("TVEInternalDelivery.Blad_podczas_odczytu_dokumentu_z_bazy"), ex);
      }
   }
}
