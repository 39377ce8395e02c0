/*
 * Command that saves the document and logs an INFO entry with its number. On any exception it logs
 * the same message at INFO with the exception attached and shows an error dialog, using one
 * message key for both title and text.
 */
package unnamed;

import java.util.logging.Level;

class OrderSaveTask implements CommandHandler {
  final ExternalDeliveryEditor2 owner;

  OrderSaveTask(ExternalDeliveryEditor2 owner) {
    this.owner = owner;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    try {
      owner.saveDocument();
      // The log text is the looked-up message followed directly by the document number, with no
      // separator.
      owner.logger.log(Level.INFO, DeliveryMessages2.getInstance().getString("TVEInternalOrder.Zapis_dokumentu_zamowienia_wenetrznego_o_numerze") + owner.getDocument().getDocNumber());
    }
    catch (Exception e) {
      owner.logger.log(Level.INFO, DeliveryMessages2.getInstance().getString("TVEInternalOrder.Zapis_dokumentu_zamowienia_wenetrznego_o_numerze") + owner.getDocument().getDocNumber(), e);
      owner.session.showError(DeliveryMessages2.getInstance().getString("TVEInternalOrder.Blad_podczas_zapisu_dokumentu"), DeliveryMessages2.getInstance().getString("TVEInternalOrder.Blad_podczas_zapisu_dokumentu"), e);
    }
  }
}
