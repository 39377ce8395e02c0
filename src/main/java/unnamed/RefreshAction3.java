package unnamed;

/**
 * Marks the owner's document for sending by EDI.
 */
class RefreshAction3 implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   RefreshAction3(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      owner.markForEdi();
   }
}
