/*
 * Delegates straight to the owner's onOpen, so the view runs the same steps as when it opens.
 */
package unnamed;

class ClearAction2 implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   ClearAction2(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      owner.onOpen();
   }
}
