/*
 * Builds a progress callback titled for order printing, passing 100 to createPanel, and hands it
 * to the owner's reloadDocument.
 */
package unnamed;

class PrintOrderAction implements CommandHandler
{
  PrintOrderAction(SupplierDeliveryDocument owner)
  {
    this.owner = owner;
  }

  final SupplierDeliveryDocument owner;

  public void execute(BaseMainAppFrame frame)
  {
    EventQueueCallback progress = AppSettings.getAppSettings().createPanel(DeliveryMessages.getInstance().getString("TVEInternalOrder.Wydruk_zamowienia"), 100, true, false, false, false);
    owner.reloadDocument(progress);
  }
}
