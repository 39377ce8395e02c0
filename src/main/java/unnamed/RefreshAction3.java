package unnamed;

/**
 * Despite the name, this action calls save on the owner.
 */
class RefreshAction3 implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   RefreshAction3(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      owner.save();
   }
}
