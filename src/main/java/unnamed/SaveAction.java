/*
 * Saves the owner's document. Any exception is logged at SEVERE with the document name and shown
 * to the user in an error dialog that uses the same localized text as both title and message.
 */
package unnamed;

import java.util.logging.Level;

class SaveAction implements CommandHandler
{
  SaveAction(FormulaDeliveryEditor owner)
  {
    this.owner = owner;
  }

  final FormulaDeliveryEditor owner;

  public void execute(BaseMainAppFrame main)
  {
    try
    {
      owner.saveDocument();
    }
    catch (Exception ex)
    {
      owner.logger.log(Level.SEVERE, "Błąd podczas zapisu Receptury: " + owner.getDocument().getDocName(), ex);
      owner.session.showError(DeliveryMessages.getInstance().getString("TVEExternalDelivery.Blad_zapisu_dokumentu"), DeliveryMessages.getInstance().getString("TVEExternalDelivery.Blad_zapisu_dokumentu"), ex);
    }
  }
}
