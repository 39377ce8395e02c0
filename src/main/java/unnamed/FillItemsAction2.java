/*
 * Wraps one call on the correction view; a DataException does not propagate but is reported
 * through the session and printed.
 */
package unnamed;

/**
 * Fills the lines (argument false) and shows any data error as information.
 */
class FillItemsAction2 implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   FillItemsAction2(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      try {
         owner.copyDifferingQuantities(false);
      } catch (DataException e) {
         // The title comes from the delivery message bundle and the text from the exception.
         owner.session.showInfo(
             DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad_podczas_uzupelniania_pozycji"),
             e.getMessage());
         e.printStackTrace();
      };
   }
}
