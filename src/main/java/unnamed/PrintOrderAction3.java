/*
 * Builds print settings titled with the order-print message and hands them to reloadDocument on
 * the editor, which does the printing. No result or error is handled here.
 */
package unnamed;

class PrintOrderAction3 implements CommandHandler {
    final ExternalDeliveryEditor3 owner;	

    PrintOrderAction3(ExternalDeliveryEditor3 owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void execute(BaseMainAppFrame frame) {
        // Pobierz panel wydruku dokumentu
        EventQueueCallback printSettings =
                AppSettings.getAppSettings().createPanel(
                DeliveryMessages.getInstance().getString("TVEInternalOrder.Wydruk_zamowienia"), // $NON-NLS-1$
                100, true,
                false,
                false, false);

        // Wydrukuj dokument
        owner.reloadDocument(printSettings);
    }          
}
