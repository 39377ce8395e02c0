package unnamed;

/**
 * Issues the internal delivery, then prints its labels.
 */
class InternalDeliveryPrintAction implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   InternalDeliveryPrintAction(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      try {
         EventQueueCallback callback = AppSettings.getAppSettings().createProgressDialog(
             DeliveryMessages2.getInstance().getString("TVEInternalDelivery.Wystawienie_dokumentu_dostawy"), 100, true, false, false, false);
         // If issuing throws a PrintException, labels are not printed; a label print failure is
         // only shown as information.
         owner.issueDocument(callback, owner.mainFrame);
         owner.printLabels();
      } catch (PrintException e) {
         owner.session.showInfo(
             DeliveryMessages2.getInstance().getString("TVEInternalDelivery.Blad_podczas_wydruku_etykiet"), e.getLocalizedMessage());
         e.printStackTrace();
      }
   }
}
