package unnamed;

/**
 * Issues the correction with a progress callback; the value 100 and the flags go unchanged to
 * createPanel.
 */
class CorrectionDocumentPrintAction implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   CorrectionDocumentPrintAction(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      EventQueueCallback callback = AppSettings.getAppSettings().createPanel(
         DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Wystawienie_korekty_dokumentu_dostawy"), 100, true, false, false, false);
      owner.reloadDocument(callback);
   }
}
