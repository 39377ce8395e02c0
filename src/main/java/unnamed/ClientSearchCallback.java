/*
 * Supplies a customer search with a progress panel and, when several customers match, a selection
 * dialog shown on the VAT invoice panel's host; whatever the dialog holds as its selection is
 * handed back to the search.
 */
package unnamed;

class ClientSearchCallback implements PinpadRequest {
    ClientSearchCallback(VatInvoicePanel vatInvoicePanel, Value2 value2) throws CustomerException {
        this.source = null;
        this.owner = vatInvoicePanel;
        this.source = value2;
    }

    @Override
    public AwaitableProgress getProgress() {
        // Progress panel with a maximum of 100; the four boolean flags are passed to createPanel
        // as they stand.
        return ApplicationContext.getMainWindow().createPanel(NonFoodMessages.getInstance().getString("TVEInvoice.Wyszukiwanie_klienta_po_nrrej"), 100, true, false, false, true);
    }

    @Override
    public PinpadResult2 selectCustomer(CustomerIdType customerIdType, Customer2[] customer2Arr, String string, boolean bl) {
        CustomerSelectDialog customerSelectDialog = new CustomerSelectDialog(customerIdType, this.owner.host, customer2Arr, string, this.source, bl);
        this.owner.host.showTabDialog(customerSelectDialog, true);
        // The selection is read as soon as showTabDialog returns.
        return customerSelectDialog.getSelection();
    }

    private Value2 source;
    final VatInvoicePanel owner;
}
