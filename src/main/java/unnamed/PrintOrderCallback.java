/*
 * Creates a progress panel from the application settings, titled from the order-printing message
 * key, and passes it to the document's reloadDocument.
 */
package unnamed;

class PrintOrderCallback implements CommandHandler {
    
    final ExternalDeliveryDocument document;
    
    PrintOrderCallback(ExternalDeliveryDocument action) {
       document = action;
    }

    @Override
    public void execute(final BaseMainAppFrame frame) {
        EventQueueCallback dialog = AppSettings.getAppSettings().createPanel(DeliveryMessages2.getInstance().getString("TVEInternalOrder.Wydruk_zamowienia"), 100, true, false, false, false);
        document.reloadDocument(dialog);
    }

}
