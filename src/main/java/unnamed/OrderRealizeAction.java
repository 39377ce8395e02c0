/*
 * Command that starts order fulfillment. Without a customer it only shows an info message.
 * Otherwise it shows an OrderFulfillmentDialog tab and reads the outcome once the tab returns. A
 * completed dialog only disables editing, while an issued invoice also reruns onPostInit and calls
 * canAutoAddProducts, whose result is discarded. Any other outcome changes nothing.
 */
package unnamed;

class OrderRealizeAction implements CommandHandler {
  final ExternalDeliveryEditor2 owner;

  OrderRealizeAction(ExternalDeliveryEditor2 owner) {
    this.owner = owner;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    if (owner.getDocument().getCustomer() == null) {
      owner.session.showInfo("Realizacja zam\u00F3wienia nie jest mo\u017cliwa.", "Realizacja zam\u00F3wienia nie jest mo\u017cliwa. Brak przypisanego odbiorcy do zam\u00F3wienia.");
    }
    else {
      boolean showssButton = true;
      // Order subtype (ext type) 2 hides the extra button in the fulfillment dialog.
      if (owner.getDocument().getExtType() == 2) {
        showssButton = false;
      }
      OrderFulfillmentDialog o = new OrderFulfillmentDialog(owner.session, owner.getDocument(), true, showssButton, new PanelActionHandler(owner));
      owner.session.showTab(o, true);
      if (o.isDone()) {
        owner.setEditable(false);
      }
      else if (o.isInvoiceIssued()) {
        try {
          owner.onPostInit();
          owner.setEditable(false);
          owner.canAutoAddProducts();
        }
        catch (Exception e) {
          // Failures are only printed; if onPostInit throws, setEditable(false) is skipped and
          // editing stays as it was.
          e.printStackTrace();
        }
      }
    }
  }
}
