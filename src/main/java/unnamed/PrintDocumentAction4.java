/*
 * Opens a payment panel, built from the invoice helper of the editor's document, in a new tab. The
 * panel is editable only while the editor is in editing mode.
 */
package unnamed;

class PrintDocumentAction4 implements CommandHandler {
    final ExternalDocumentEditor owner;	

    PrintDocumentAction4(ExternalDocumentEditor owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void execute(BaseMainAppFrame frame) {
        ReceiptAmounts data = owner.markModified().getInvoiceHelper();

        final AdditionalParamsPanel aPaymentPanel = ApplicationContext.getInstance().createPaymentPanel(owner.session,
                data);

        // Edycja panelu zależna od ustawienia edytora
        try {
            // A failure while setting editability is only printed; the tab is still shown.
            aPaymentPanel.setEditable(owner.editingMode ? true : false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Dodaj panel do rejestru otwartych kart
        owner.session.showTab(aPaymentPanel, true);
    }                          
}
