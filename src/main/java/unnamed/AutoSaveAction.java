/*
 * Calls the owner's setModal(true) only while its task queue is not busy; any Throwable from that
 * call is shown to the user as an error carrying its message.
 */
package unnamed;

class AutoSaveAction implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   AutoSaveAction(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      if (!owner.taskQueue.isBusy())
         try {
            owner.setModal(true);
         } catch (final Throwable e) {
            owner.session.showError(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad"), e.getMessage());
         }
   }
}
