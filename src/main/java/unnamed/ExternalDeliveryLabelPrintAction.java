/*
 * Command that prints the owner's label buffer; on a FormatException it shows an info message with
 * the exception's localized text and prints the stack trace.
 */
package unnamed;

class ExternalDeliveryLabelPrintAction implements CommandHandler {
  final InventoryDocumentEditor owner;

  ExternalDeliveryLabelPrintAction(InventoryDocumentEditor owner) {
    this.owner = owner;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    try {
      owner.printLabelBuffer();
    }
    catch (FormatException ex) {
      owner.session.showInfo(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Blad_podczas_wydruku_etykiet"), ex.getLocalizedMessage());
      ex.printStackTrace();
    }
  }
}
