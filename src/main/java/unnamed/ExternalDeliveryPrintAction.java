/*
 * Prints the owner's label buffer; a FormatException is shown as information with its localized
 * message and its stack trace is printed, while other exception types are not caught here.
 */
package unnamed;

class ExternalDeliveryPrintAction implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   ExternalDeliveryPrintAction(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      try {
         owner.printLabelBuffer();
      } catch (FormatException e1) {
         owner.session.showInfo(
             DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Blad_podczas_wydruku_etykiet"), e1.getLocalizedMessage());
         e1.printStackTrace();
      }
   }
}
