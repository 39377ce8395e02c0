/*
 * Saves the owner's correction document and turns any exception into a SEVERE log entry carrying
 * the document number, plus an error dialog for the user.
 */
package unnamed;

import java.util.logging.Level;

class DiscrepancySaveAction implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   DiscrepancySaveAction(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      try {
         owner.saveDocument();

      } catch (Exception e) {
         owner.logger.log(Level.SEVERE, "B\u0142\u0105d podczas zapisu Rozbie\u017cno\u015bci "
                                                                  + "do Dostawy Wewn\u0119trznej: "
                                                                  + owner.getDocument().getDocNumber(), e);
         
         // The same message text is passed as both title and body, with the exception attached.
         owner.session.showError(
             DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad_podczas_zapisu_dokumentu"),
             DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad_podczas_zapisu_dokumentu"), e);
      }
   }
}
