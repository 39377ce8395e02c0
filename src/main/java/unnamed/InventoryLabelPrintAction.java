/*
 * Command that creates a progress panel, prints the editor's document through it with the parent
 * model, and then refreshes the document. A FormatException shows an info message, and if printing
 * throws, the refresh is skipped.
 */
package unnamed;

class InventoryLabelPrintAction implements CommandHandler {
  final InventoryDocumentEditor owner;

  InventoryLabelPrintAction(InventoryDocumentEditor owner) {
    this.owner = owner;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    try {
      EventQueueCallback queue = AppSettings.getAppSettings().createPanel(DeliveryMessages2.getInstance().getString("TVEInventory.Wydruk_Etykiet"), 100, true, false, false, false);
      owner.printDocument(queue, owner.parentModel);
      owner.refreshDocument();
    }
    catch (FormatException ex) {
      owner.session.showInfo(DeliveryMessages2.getInstance().getString("TVEInventory.Blad_podczas_wydruku_etykiet"), ex.getLocalizedMessage());
      ex.printStackTrace();
    }
  }
}
