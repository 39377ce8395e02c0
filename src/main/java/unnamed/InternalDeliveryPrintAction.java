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
         EventQueueCallback callback = AppSettings.getAppSettings().createPanel(
             DeliveryMessages2.getInstance().getString("TVEInternalDelivery.Wystawienie_dokumentu_dostawy"), 100, true, false, false, false);
         // printDocument prints the document and then the label buffer; on a FormatException the
         // refresh is skipped and the failure is only shown as information.
         owner.printDocument(callback, owner.parentModel);
         owner.refreshDocument();
      } catch (FormatException e) {
         owner.session.showInfo(
             DeliveryMessages2.getInstance().getString("TVEInternalDelivery.Blad_podczas_wydruku_etykiet"), e.getLocalizedMessage());
         e.printStackTrace();
      }
   }
}
