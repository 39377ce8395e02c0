/*
 * Supplies customer choice and a progress panel to a pinpad customer lookup, using the receipt
 * screen's dialogs and a search filter fixed at construction.
 */
package unnamed;

class CustomerSearchProvider2 implements PinpadRequest {

    private Value2 searchFilter;
    
    final GastroReceiptPanel screen;
    
    CustomerSearchProvider2(GastroReceiptPanel screen, Value2 searchFilter) {
        this.screen = screen;
        
        this.searchFilter = null;
        
        this.searchFilter = searchFilter;
    }
    
    @Override
    public PinpadResult2 selectCustomer(CustomerIdType customerIdType, Customer2[] result, String appmessage, boolean showRegistration) {
        // The dialog is shown through showTabDialog with true, and its selection is read back only
        // after that call returns.
        CustomerSelectDialog customerListDialog = new CustomerSelectDialog(customerIdType, screen.dialogs, result, appmessage, searchFilter, showRegistration);
        screen.dialogs.showTabDialog(customerListDialog, true);
        return customerListDialog.getSelection();
    }

    @Override
    public AwaitableProgress getProgress() {
        // Progress panel labelled with the translated search-by-registration-number text; a new
        // panel is created on every call.
        return ApplicationContext.getMainWindow().createPanel(NonFoodMessages.getInstance().getString("TVEInvoice.Wyszukiwanie_klienta_po_nrrej"), 100, true, false, false, true);
    }
}
