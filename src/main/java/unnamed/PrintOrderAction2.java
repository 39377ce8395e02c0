/*
 * Command that creates a progress panel from the application settings, titled with the localized
 * order printout text, and passes it to the editor's reloadDocument.
 */
package unnamed;

class PrintOrderAction2 implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    PrintOrderAction2(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        // create progress dialog
        final EventQueueCallback progress = AppSettings.getAppSettings().createPanel(DeliveryMessages2.getInstance().getString("TVEInternalOrder.Wydruk_zamowienia"), 100, true, false, false, false);
        owner.reloadDocument(progress);
    }
}
