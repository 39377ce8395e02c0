/*
 * Answers customer lookup requests for an InvoiceDialog. selectCustomer shows a
 * CustomerSelectDialog over the found customers in the dialog's host and returns its selection
 * once showTabDialog returns, and getProgress creates a progress panel from the main window for
 * the search.
 */
package unnamed;

class CustomerSearchProvider implements PinpadRequest {
   private Value2 receipt;
   final InvoiceDialog owner;

   CustomerSearchProvider(InvoiceDialog owner, Value2 receipt) {
      this.owner = owner;
      this.receipt = null;
      this.receipt = receipt;
   }

   @Override
   public PinpadResult2 selectCustomer(CustomerIdType source, Customer2[] result, String status, boolean timeout) {
      CustomerSelectDialog dialog = new CustomerSelectDialog(source, this.owner.host, result, status, this.receipt, timeout);
      this.owner.host.showTabDialog(dialog, true);
      return dialog.getSelection();
   }

   @Override
   public AwaitableProgress getProgress() {
      return ApplicationContext.getMainWindow().createPanel(NonFoodMessages.getInstance().getString("TVEInvoice.Wyszukiwanie_klienta_po_nrrej"), 100, true, false, false, true);
   }
}
