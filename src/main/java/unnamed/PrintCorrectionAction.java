/*
 * Command behind "Wydruk". It opens a progress panel titled with the localized correction-issuing
 * text and hands that panel to the owner's reloadDocument.
 */
package unnamed;

class PrintCorrectionAction implements CommandHandler {

    final DeliveryCorrectionAcceptancePanel owner;

    PrintCorrectionAction(DeliveryCorrectionAcceptancePanel owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        EventQueueCallback progress = AppSettings.getAppSettings().createPanel(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Wystawienie_korekty_dokumentu_dostawy"), 100, true, false, false, false);
        this.owner.reloadDocument(progress);
    }
}
