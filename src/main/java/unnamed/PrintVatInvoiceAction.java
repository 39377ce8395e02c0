/*
 * Builds print settings titled with the fixed VAT invoice text, using the same arguments as order
 * printing, and hands them to reloadDocument on the editor.
 */
package unnamed;

class PrintVatInvoiceAction implements CommandHandler {
    final ExternalDocumentEditor owner;	

    PrintVatInvoiceAction(ExternalDocumentEditor owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void execute(BaseMainAppFrame frame) {
        EventQueueCallback printSettings = AppSettings.getAppSettings().createPanel("Wydruk faktury VAT", 100, true,
                false,
                false, false);

        // Wydrukuj dokument
        owner.reloadDocument(printSettings);
    }                
       
}
